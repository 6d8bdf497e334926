// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.network.syncher;

/** Entity data kept in step with the client; the mod defines none, so it holds nothing. */
public class SynchedEntityData {
    public static class Builder {
        public Builder() {
        }
    }
}
