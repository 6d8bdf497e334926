// The README example: plays the host's part only. Loads the mod as a client with an integrated server
// in a fresh game dir, then plays a few steps as a player would, printing what the player is shown.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;

import org.lwjgl.glfw.GLFW;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("spirit_form-run");
        Game game = Game.start(Dist.CLIENT, gameDir);
        Minecraft mc = Minecraft.getInstance();
        System.out.println("Loaded spirit_form as a client; game dir " + gameDir);

        ServerPlayer player = game.join("Dev");
        // Here the server player's connection is a callback that Game.join pointed at the client
        // player rather than a network link, and andThen also prints every message the server
        // sends.
        player.connection = player.connection.andThen(
                (message, actionBar) -> System.out.println("  shown: " + message.getString()));
        ServerLevel level = game.server.overworld();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        player.moveTo(0.5, 64, 0.5, 0, 0);
        player.giveExperienceLevels(5);
        Creeper creeper = new Creeper(EntityType.CREEPER, level);
        creeper.moveTo(3.5, 64, 0.5, 0, 0);
        level.addFreshEntity(creeper);
        // Unlike the running game, no tick passes on its own here: time moves only on tick calls,
        // and each step below runs exactly one.
        game.tick();

        step("press H", () -> key(mc, GLFW.GLFW_KEY_H), game);
        System.out.println("  screen: " + mc.screen.getTitle().getString());
        System.out.println("  drawn: " + mc.render().allText().strip().replace("\n", " | "));

        Button unlock = mc.screen.children().stream()
                .filter(button -> button.getMessage().getString().startsWith("Unlock")).findFirst().orElseThrow();
        step("click \"" + unlock.getMessage().getString() + "\"",
                () -> mc.click(unlock.getX() + 1, unlock.getY() + 1, GLFW.GLFW_MOUSE_BUTTON_LEFT), game);
        System.out.println("  XP level now " + mc.player.experienceLevel);
        step("press H (closes the menu)", () -> key(mc, GLFW.GLFW_KEY_H), game);
        System.out.println("  screen open: " + (mc.screen != null));

        step("press G", () -> key(mc, GLFW.GLFW_KEY_G), game);
        game.tick(20);
        System.out.println("  after 20 ticks: flying " + mc.player.getAbilities().flying
                + ", fly speed " + mc.player.getAbilities().getFlyingSpeed());
        step("press G", () -> key(mc, GLFW.GLFW_KEY_G), game);
        System.out.println("  flying " + mc.player.getAbilities().flying);
        game.server.stop();
    }

    private static void step(String what, Runnable input, Game game) {
        System.out.println("> " + what);
        input.run();
        game.tick();
    }

    private static void key(Minecraft mc, int keyCode) {
        mc.pressKey(keyCode);
        mc.releaseKey(keyCode);
    }
}
