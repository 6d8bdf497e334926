package com.valribex;

/**
 * Stato condiviso per rendere traslucido il corpo dello spirito.
 */
public class SpiritTransparency {
    /** true mentre si sta rendendo il corpo dello spirito. */
    public static boolean RENDERING_SPIRIT_PLAYER = false;

    /** Tinta bianca al 60% di opacità usata mentre si rende il corpo. */
    public static final int GHOST_COLOR = 0x99FFFFFF;

    /**
     * Static state only; no instances.
     */
    private SpiritTransparency() {
    }
}
