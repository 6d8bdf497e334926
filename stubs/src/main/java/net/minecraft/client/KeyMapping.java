// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/** A named binding of a key: keeps the clicks queued since last consumed and whether it is held. */
public class KeyMapping {
    /** Every mapping made, by name (a later one of the same name replaces the earlier). */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    /** Takes one queued click; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return key.getType() == InputConstants.Type.KEYSYM ? key.getValue() == keyCode
                : key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    /** Host: the bound key went down (queues a click) or up. */
    public void setDown(boolean down) {
        if (down) clickCount++;
        this.down = down;
    }

    /** Host: queued clicks not yet consumed. */
    public int getClickCount() {
        return clickCount;
    }

    /** Host: presses or releases every mapping bound to {@code key}. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key.equals(key)) mapping.setDown(down);
        }
    }

    /** Host: releases every mapping and drops their queued clicks. */
    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.down = false;
            mapping.clickCount = 0;
        }
    }
}
