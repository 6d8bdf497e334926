// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Keys and buttons as the key mappings bind them; key state is read from the stand-in window. */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    /** One bound key or mouse button. */
    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** The name shown for the key, e.g. "G", "1", "Space", "Left Button". */
        public Component getDisplayName() {
            if (type == Type.MOUSE) {
                return Component.literal(switch (value) {
                    case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "Left Button";
                    case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "Right Button";
                    case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "Middle Button";
                    default -> "Button " + (value + 1);
                });
            }
            if ((value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z)
                    || (value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9)) {
                return Component.literal(String.valueOf((char) value));
            }
            return Component.literal(switch (value) {
                case GLFW.GLFW_KEY_SPACE -> "Space";
                case GLFW.GLFW_KEY_ESCAPE -> "Escape";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
                case GLFW.GLFW_KEY_TAB -> "Tab";
                default -> "Key " + value;
            });
        }
    }

    /** Whether the keyboard key is held on the given window (the stand-in window keeps its held keys). */
    public static boolean isKeyDown(long window, int key) {
        Window w = Minecraft.getInstance().getWindow();
        return w.getWindow() == window && w.isKeyDown(key);
    }
}
