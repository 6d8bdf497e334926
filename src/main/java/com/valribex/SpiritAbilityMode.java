package com.valribex;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side ability mode. While it is on, the hotbar keys and the main cast keys
 * fire the ACTIVE abilities slotted in the loadout, and the vanilla hotbar is replaced
 * by the ability slots.
 *
 * Hold-type abilities are pressed/released on the server as the real key state changes;
 * tap abilities fire once per key press.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT)
public final class SpiritAbilityMode {
    private SpiritAbilityMode() {}

    /**
     * Hold slots 0..AUX-1 belong to the hotbar keys and AUX..AUX+MAIN-1 to the cast keys. AUX
     * indexes keyHotbarSlots, so it cannot exceed the number of hotbar keys.
     */
    private static final int AUX = SpiritLoadout.Bar.AUX.size;
    private static final int MAIN = SpiritLoadout.Bar.MAIN.size;
    private static boolean active = false;
    /** Which hold-ability (if any) we currently have the server keyed for, per
     *  key binding — keeps press/release in sync with the real key state. */
    private static final SpiritAbility[] HELD = new SpiritAbility[AUX + MAIN];

    public static boolean isActive() { return active; }

    /** True while the given ability's key is being held. */
    public static boolean isHolding(SpiritAbility a) {
        // Checks both bars by identity. The same ability held on two keys still counts once.
        for (SpiritAbility h : HELD) if (h == a) return true;
        return false;
    }

    /** True while the camera is on an entity other than the local player. */
    private static boolean controllingOther(Minecraft mc) {
        Entity cam = mc.getCameraEntity();
        // False in normal first-person or third-person view, where the camera is the player
        // itself.
        return mc.player != null && cam != null && cam != mc.player;
    }

    // ── Key handling ──────────────────────────────────────────────────────────

    private static void drain(KeyMapping k) { while (k.consumeClick()) {} }

    private static void send(SpiritAbility a, boolean down) {
        // Only the ordinal crosses the wire, so client and server must share the same
        // SpiritAbility constant order.
        PacketDistributor.sendToServer(new AbilityPayload(a.ordinal(), down));
    }

    /**
     * Each held slot gets exactly one release, then is cleared. With nothing held, nothing is
     * sent.
     */
    private static void releaseAll() {
        for (int i = 0; i < HELD.length; i++) {
            if (HELD[i] != null) { send(HELD[i], false); HELD[i] = null; }
        }
    }

    /** The ACTIVE ability the player has slotted at {@code bar}/{@code index}, or null. */
    private static SpiritAbility activeAt(SpiritLoadout.Bar bar, int index) {
        SpiritAbility a = SpiritLoadout.ability(SpiritLoadout.get(bar, index));
        // Non-ACTIVE kinds come back null, so their keys act like empty slots.
        return a != null && a.kind == SpiritAbility.Kind.ACTIVE ? a : null;
    }

    /** Fire a tap ability locally (client-only, for Sense) or notify the server. */
    private static void trigger(SpiritAbility a) {
        // Sense never reaches the server; its highlight toggles locally.
        if (a == SpiritAbility.SENSE) SpiritClientHighlight.toggle();
        else send(a, true);
    }

    /** Update one key's press/release from its slotted ability. ABILITY MODE ONLY. */
    private static void handleKey(KeyMapping key, SpiritAbility a, int heldIndex, boolean noScreen) {
        // The slot was emptied or swapped to a non-active ability. Any hold this key had must
        // still be released.
        if (a == null) {
            if (HELD[heldIndex] != null) { send(HELD[heldIndex], false); HELD[heldIndex] = null; }
            drain(key);
            return;
        }
        if (a.hold) {
            // Drain presses so hold-triggers don't leak; press/release follows the
            // real key state instead, so closing a screen mid-hold can't stick.
            drain(key);
            // An open screen counts as the key being up, so a hold ends when a screen opens.
            boolean want = noScreen && key.isDown();
            // Release comes before press. If the slot's ability changed mid-hold, the server sees
            // the old one end before the new one starts.
            if (HELD[heldIndex] != null && (HELD[heldIndex] != a || !want)) {
                send(HELD[heldIndex], false);
                HELD[heldIndex] = null;
            }
            if (want && HELD[heldIndex] == null) {
                send(a, true);
                HELD[heldIndex] = a;
            }
        } else {
            // A hold this key had (the slot was swapped mid-hold) is released first.
            if (HELD[heldIndex] != null) { send(HELD[heldIndex], false); HELD[heldIndex] = null; }
            // Tap abilities fire once per key press.
            while (key.consumeClick()) {
                // Presses made while a screen is open are consumed and dropped, so they don't fire
                // after it closes.
                if (noScreen) trigger(a);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player the state is wiped without sending releases. The mode starts off in the
        // next session.
        if (player == null) {
            active = false;
            for (int i = 0; i < HELD.length; i++) HELD[i] = null;
            return;
        }
        Options options = mc.options;
        boolean noScreen = mc.screen == null;

        // Mode toggle.
        while (SpiritKeyMappings.ABILITY_MODE.consumeClick()) {
            // Toggle presses made behind a screen are discarded.
            if (noScreen) toggleMode(player);
        }

        // Skill wheel. If it shares the chat key, swallow the chat press too.
        while (SpiritKeyMappings.PASSIVE_WHEEL.consumeClick()) {
            // This is rechecked each loop because an earlier buffered press may already have
            // opened the wheel. Several presses open it once.
            if (noScreen && mc.screen == null) {
                // On a shared binding the same press would also open chat this tick.
                if (SpiritKeyMappings.PASSIVE_WHEEL.getKey().equals(options.keyChat.getKey())) {
                    drain(options.keyChat);
                }
                mc.setScreen(new SpiritWheelScreen());
            }
        }

        if (active && ValriBexState.get(player).unlocked()) {
            for (int i = 0; i < AUX; i++) {
                handleKey(options.keyHotbarSlots[i], activeAt(SpiritLoadout.Bar.AUX, i), i, noScreen);
            }
            for (int i = 0; i < MAIN; i++) {
                handleKey(SpiritKeyMappings.MAIN[i], activeAt(SpiritLoadout.Bar.MAIN, i), AUX + i, noScreen);
            }
        } else {
            // Mode off or locked: make sure nothing is still held server-side.
            releaseAll();
            // Drain the cast key presses so they don't fire once the mode is turned on.
            for (KeyMapping k : SpiritKeyMappings.MAIN) drain(k);
            // Losing the unlock switches the mode off. While merely toggled off, the mode keeps
            // its state.
            if (!ValriBexState.get(player).unlocked()) active = false;
        }
    }

    /** A client-side Wither effect that is hidden, has no icon and is about to
     *  expire — the short one this class applies while Life Gift or Scales is held. */
    private static boolean isFakeWither(MobEffectInstance e) {
        // Duration ≤ 5 matches the 4-tick effect reapplied below. A real Wither with no icon and
        // under 6 ticks left also matches.
        return e != null && !e.isVisible() && !e.showIcon() && e.getDuration() <= 5;
    }

    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        // Re-applied every tick while held, so a held one never runs out by itself.
        boolean holding = active
                && (isHolding(SpiritAbility.LIFE_GIFT) || isHolding(SpiritAbility.SCALES));
        if (holding) {
            // Duration 4 with no particles and no icon. Reapplied every post-tick, it never gets
            // below 3.
            player.forceAddEffect(new MobEffectInstance(
                    MobEffects.WITHER, 4, 0, false, false, false), null);
        } else {
            // Once released, strip the leftover fake effect right away.
            MobEffectInstance e = player.getEffect(MobEffects.WITHER);
            // Only the fake one is stripped; a real Wither effect is kept.
            if (isFakeWither(e)) player.removeEffectNoUpdate(MobEffects.WITHER);
        }
    }

    /** Touch: while held, the scroll wheel pushes/pulls the grabbed entity. */
    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        if (!active || !isHolding(SpiritAbility.TOUCH)) return;
        if (Minecraft.getInstance().screen != null) return;
        double dy = event.getScrollDeltaY();
        if (dy == 0) return;
        // Consume the scroll so it doesn't also change the hotbar slot.
        event.setCanceled(true);
        // Only the sign is sent: a delta of 3.0 and one of 0.5 both move one step.
        PacketDistributor.sendToServer(new TouchDistancePayload(dy > 0 ? 1 : -1));
    }

    // ── UI ───────────────────────────────────────────────────────────────────

    private static void toggleMode(LocalPlayer player) {
        if (!ValriBexState.get(player).unlocked()) {
            player.displayClientMessage(Component.translatable(
                    "message.spirit_form.mode.locked",
                    Component.keybind("key.spirit_form.open_upgrades")), true);
            return;
        }
        active = !active;
        // Releases go out immediately instead of waiting for the next tick's releaseAll.
        if (!active) releaseAll();
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, active ? 1.2f : 0.9f));
        player.displayClientMessage(Component.translatable(active ? "message.spirit_form.mode.on"
                : "message.spirit_form.mode.off", Component.keybind("key.spirit_form.ability_mode")), true);
    }

    /** Replace the vanilla hotbar with the ability slots while the mode is on
     *  (unless the GUI is hidden). */
    @SubscribeEvent
    public static void onRenderLayer(RenderGuiLayerEvent.Pre event) {
        if (!active || !VanillaGuiLayers.HOTBAR.equals(event.getName())) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With the GUI hidden, vanilla skips the hotbar too, so nothing is drawn.
        if (player == null || mc.options.hideGui) return;
        event.setCanceled(true);
        draw(event.getGuiGraphics(), mc, player);
    }

    private static boolean isToggledOn(SpiritAbility a, Minecraft mc, SpiritData d) {
        return switch (a) {
            case VANISH -> d.invisible();
            case SENSE -> SpiritClientHighlight.isEnabled();
            case POSSESSION -> controllingOther(mc);
            // Tap abilities other than the three above never show as lit.
            default -> a.hold && isHolding(a);
        };
    }

    private static void drawSlot(GuiGraphics g, Minecraft mc, SpiritData d, SpiritAbility a,
                                 String id, int x, int y, int size, Component keyName) {
        // Slotted but not owned: the icon is drawn, then darkened.
        boolean locked = a != null && !d.hasAbility(a);
        boolean on = a != null && !locked && isToggledOn(a, mc, d);
        g.fill(x, y, x + size, y + size, 0xB0101018);
        g.renderOutline(x, y, size, size, on ? 0xFF55FF55 : 0xFF8888AA);
        if (a != null) {
            // Centers the 16px icon: 2px inset at size 20, 4px at size 24.
            int off = (size - 16) / 2;
            SpiritIcons.draw(g, id, x + off, y + off);
            if (locked) g.fill(x + 1, y + 1, x + size - 1, y + size - 1, 0xA0000000);
        }
        if (keyName != null) {
            g.drawString(mc.font, keyName,
                    x + size - 2 - mc.font.width(keyName), y + size - 9, 0xFFFFFF, true);
        }
    }

    private static void draw(GuiGraphics g, Minecraft mc, LocalPlayer player) {
        SpiritData data = ValriBexState.get(player);
        int sw = g.guiWidth();
        int sh = g.guiHeight();

        // Aux bar — over the vanilla hotbar, labeled with the hotbar's own keys.
        int asize = 20;
        // 91 is half the vanilla hotbar width (182), so 20px slots sit over its 20px cells.
        int abX = sw / 2 - 91;
        int abY = sh - 22;
        for (int i = 0; i < AUX; i++) {
            String id = SpiritLoadout.get(SpiritLoadout.Bar.AUX, i);
            Component key = mc.options.keyHotbarSlots[i].getTranslatedKeyMessage();
            // The aux bar always draws frames, even for empty or passive slots, unlike the main
            // row.
            drawSlot(g, mc, data, activeAt(SpiritLoadout.Bar.AUX, i), id,
                    abX + i * asize, abY, asize, key);
        }

        // Main slots — one row at the bottom-right, the first slot rightmost.
        // Slots without an active ability draw nothing.
        int msize = 24;
        int gap = 3;
        for (int i = 0; i < MAIN; i++) {
            SpiritAbility a = activeAt(SpiritLoadout.Bar.MAIN, i);
            if (a == null) continue;
            // i=0 gives sw-32, i=1 gives sw-59: an 8px margin, 24px slots, 3px gaps, growing
            // leftward.
            int x = sw - 8 - (i + 1) * msize - i * gap;
            drawSlot(g, mc, data, a, a.id, x, sh - msize - 8, msize,
                    SpiritKeyMappings.MAIN[i].getTranslatedKeyMessage());
        }
    }
}
