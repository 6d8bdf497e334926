// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
