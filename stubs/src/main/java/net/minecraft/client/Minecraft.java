// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * The client: its player, open screen, options, font, camera, sounds and resources. The host drives it
 * with the members marked "Host" (keys, mouse, ticks, drawing the HUD and screen).
 */
public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(1L, 427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = ResourceManager.classPath(Minecraft.class.getClassLoader());
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private Entity cameraEntity;
    private MinecraftServer singleplayerServer;

    /** Host: listeners told by {@link #reloadResources()}. */
    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    /** Host: what the mod registered at load (key mappings, entity renderers, player renderers). */
    public final List<KeyMapping> modKeyMappings = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new HashMap<>();
    public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    /** Host: the action-bar message shown above the hotbar, and the chat lines. */
    public Component overlayMessage;
    public final List<Component> chatMessages = new ArrayList<>();
    /** Host: where the mouse is, in gui-scaled pixels. */
    public double mouseX;
    public double mouseY;
    /** Host: does the game's own attack/use for an interaction that no listener cancelled. */
    public Consumer<InputEvent.InteractionKeyMappingTriggered> vanillaInteraction = event -> {};

    private static final int FULL_BRIGHT = 0xF000F0;
    /** Host: draws any mob with its plain model and the texture named after its type. */
    private final LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> mobRenderer =
            new LivingEntityRenderer<>(null, new EntityModel<>()) {
                @Override
                public ResourceLocation getTextureLocation(LivingEntity entity) {
                    ResourceLocation id = entity.getType().getKey();
                    return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
                }
            };

    public static Minecraft getInstance() {
        return instance;
    }

    /** Host: a fresh client for a new game (keys released, render state cleared). */
    public static void reset() {
        KeyMapping.releaseAll();
        RenderSystem.reset();
        instance = new Minecraft();
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Host: the integrated server this client plays on. */
    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** The entity the view is from: the player unless another entity was set. */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    /** Sets the view entity; null, or the player (also the server's player of the same UUID), means the player. */
    public void setCameraEntity(Entity entity) {
        boolean self = entity == null || (player != null && entity.getUUID().equals(player.getUUID()));
        this.cameraEntity = self ? null : entity;
    }

    /** Closes the open screen ({@code removed}) and opens {@code next}, sized to the window, or none. */
    public void setScreen(Screen next) {
        Screen old = this.screen;
        if (old != null && old != next) old.removed();
        this.screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Host: tells every reload listener that the resources were reloaded. */
    public void reloadResources() {
        for (ResourceManagerReloadListener listener : List.copyOf(reloadListeners)) {
            listener.onResourceManagerReload(resourceManager);
        }
    }

    // ---- Host input ----

    /** Host: a keyboard key goes down: to the open screen, else to the key mappings bound to it. */
    public void pressKey(int keyCode) {
        window.setKeyDown(keyCode, true);
        if (screen != null) screen.keyPressed(keyCode, 0, 0);
        else KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(keyCode), true);
    }

    public void releaseKey(int keyCode) {
        window.setKeyDown(keyCode, false);
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(keyCode), false);
    }

    /** Host: a mouse button goes down at the mouse position: a click on the open screen, else the mappings. */
    public void pressMouse(int button) {
        if (screen != null) screen.mouseClicked(mouseX, mouseY, button);
        else KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), true);
    }

    public void releaseMouse(int button) {
        KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), false);
    }

    /** Host: moves the mouse and clicks (press and release) there. */
    public void click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        pressMouse(button);
        releaseMouse(button);
    }

    /** Host: the scroll wheel turns while playing (no screen); true when no listener cancelled it. */
    public boolean scroll(double delta) {
        if (screen != null) return false;
        return !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, delta, mouseX, mouseY)).isCanceled();
    }

    // ---- Host tick and drawing ----

    /** Host: one client tick: Pre, the screen's tick, attack/use clicks, movement input, Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        boolean playing = player != null && screen == null;
        while (options.keyAttack.consumeClick()) {
            if (playing) interact(options.keyAttack, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        while (options.keyUse.consumeClick()) {
            if (playing) interact(options.keyUse, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        }
        if (player != null) {
            Input input = player.input;
            input.up = playing && options.keyUp.isDown();
            input.down = playing && options.keyDown.isDown();
            input.left = playing && options.keyLeft.isDown();
            input.right = playing && options.keyRight.isDown();
            input.jumping = playing && options.keyJump.isDown();
            input.shiftKeyDown = playing && options.keyShift.isDown();
            input.forwardImpulse = (input.up ? 1.0F : 0.0F) - (input.down ? 1.0F : 0.0F);
            input.leftImpulse = (input.left ? 1.0F : 0.0F) - (input.right ? 1.0F : 0.0F);
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void interact(KeyMapping key, int button) {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(button, key, InteractionHand.MAIN_HAND));
        if (!event.isCanceled()) vanillaInteraction.accept(event);
    }

    /** Host: draws the HUD (each vanilla layer after its {@code RenderGuiLayerEvent.Pre}) and the screen. */
    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (player != null) {
            for (ResourceLocation layer : VanillaGuiLayers.ALL) {
                if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, g)).isCanceled() && !options.hideGui) {
                    drawLayer(layer, g);
                }
            }
        }
        if (screen != null) screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
        return g;
    }

    /** Vanilla's own reasons to outline an entity (the glowing effect, a spectator's key) are not modelled. */
    public boolean shouldEntityAppearGlowing(Entity entity) {
        return false;
    }

    /** Host: what a frame drew: the entity, the render type (texture, translucency), the colour and the outline. */
    public static final class Drawn implements VertexConsumer {
        public final Entity entity;
        public final RenderType type;
        public final boolean glowing;
        public int color;

        private Drawn(Entity entity, RenderType type, boolean glowing) {
            this.entity = entity;
            this.type = type;
            this.glowing = glowing;
        }

        @Override
        public VertexConsumer setColor(int color) {
            this.color = color;
            return this;
        }
    }

    /** Host: one frame of the world: this client's player and the mobs within 64 blocks, each through its renderer. */
    public List<Drawn> renderLevel() {
        List<Drawn> drawn = new ArrayList<>();
        List<LivingEntity> seen = new ArrayList<>(List.of(player));
        seen.addAll(singleplayerServer.getPlayerList().getPlayer(player.getUUID()).level()
                .getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(64.0)));
        for (LivingEntity entity : seen) {
            boolean glowing = shouldEntityAppearGlowing(entity);
            MultiBufferSource buffer = type -> {
                Drawn draw = new Drawn(entity, type, glowing);
                drawn.add(draw);
                return draw;
            };
            if (entity instanceof AbstractClientPlayer self) {
                playerRenderers.get(self.getSkin().model()).render(self, 0.0F, 0.0F, new PoseStack(), buffer, FULL_BRIGHT);
            } else {
                mobRenderer.render(entity, 0.0F, 0.0F, new PoseStack(), buffer, FULL_BRIGHT);
            }
        }
        return drawn;
    }

    private void drawLayer(ResourceLocation layer, GuiGraphics g) {
        int w = g.guiWidth();
        int h = g.guiHeight();
        if (layer.equals(VanillaGuiLayers.HOTBAR)) {
            g.blitSprite(sprite("hud/hotbar"), w / 2 - 91, h - 22, 182, 22);
        } else if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            String heart = player.getEffect(MobEffects.WITHER) != null ? "hud/heart/withered_full" : "hud/heart/full";
            int hearts = (int) Math.ceil(player.getHealth() / 2.0F);
            for (int i = 0; i < hearts; i++) g.blitSprite(sprite(heart), w / 2 - 91 + i * 8, h - 39, 9, 9);
        } else if (layer.equals(VanillaGuiLayers.EXPERIENCE_LEVEL)) {
            if (player.experienceLevel > 0) {
                g.drawCenteredString(font, Component.literal(String.valueOf(player.experienceLevel)), w / 2, h - 35, 0x80FF20);
            }
        } else if (layer.equals(VanillaGuiLayers.OVERLAY_MESSAGE)) {
            if (overlayMessage != null) g.drawCenteredString(font, overlayMessage, w / 2, h - 68, 0xFFFFFF);
        }
    }

    private static ResourceLocation sprite(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
