// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
