package com.valribex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side notifier for cooldown-locked ability keys. When a pressed key's ability is on
 * cooldown, {@link #notifyTired} sends a single cooldown notice on the action bar and arms a
 * per-player notice that, {@link #COUNTDOWN_DELAY_TICKS} later, switches to a live countdown
 * updated once per second. The notice is dropped when the cooldown ends or {@link #clear} is called.
 *
 * This class only drives the message; {@link #tick} is meant to be called once per server tick.
 */
public final class SpiritCooldowns {
    /** How long after a blocked press to wait before the notice becomes a countdown (3s). */
    private static final long COUNTDOWN_DELAY_TICKS = 60;

    /**
     * The pending notice for one player. {@code until} is when the ability becomes usable again (the
     * countdown target); {@code showAt} is when to switch from the first notice to the countdown.
     */
    private record Notice(long until, long showAt) {
    }

    private static final Map<UUID, Notice> NOTICES = new HashMap<>();

    private SpiritCooldowns() {
    }

    /**
     * Called when a key's ability is on cooldown until {@code untilTick}: shows the cooldown notice
     * now and arms the countdown to begin after {@link #COUNTDOWN_DELAY_TICKS}.
     */
    public static void notifyTired(ServerPlayer player, long untilTick) {
        // untilTick is compared against this level's game time, so the caller must give it on the
        // same clock.
        long now = player.level().getGameTime();
        player.displayClientMessage(
                Component.translatable("message.spirit_form.ability.cooldown"), true);
        // One notice per player: a new blocked press replaces the old one and restarts the 60-tick
        // delay.
        NOTICES.put(player.getUUID(), new Notice(untilTick, now + COUNTDOWN_DELAY_TICKS));
    }

    /** Per-tick driver: shows a live countdown once the delay has passed. */
    public static void tick(ServerPlayer player) {
        Notice notice = NOTICES.get(player.getUUID());
        if (notice == null) {
            return;
        }
        long now = player.level().getGameTime();
        // Cooldown finished — drop the notice.
        if (now >= notice.until()) {
            NOTICES.remove(player.getUUID());
            return;
        }
        // Once the delay has passed, refresh the countdown every second.
        if (now >= notice.showAt() && (now - notice.showAt()) % 20 == 0) {
            // Rounds up, so 21 remaining ticks show 2 seconds and 20 show 1; zero never shows,
            // since now < until here.
            long seconds = (notice.until() - now + 19) / 20; // ceil to whole seconds
            player.displayClientMessage(Component.translatable(
                    "message.spirit_form.ability.recovering", seconds), true);
        }
    }

    /** Drops a player's pending notice. */
    public static void clear(ServerPlayer player) {
        NOTICES.remove(player.getUUID());
    }
}
