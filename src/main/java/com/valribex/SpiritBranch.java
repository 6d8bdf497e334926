package com.valribex;

/**
 * The three passive branches, each levelled independently.
 */
public enum SpiritBranch {
    HUNGER("hunger"),
    MOVEMENT("movement"),
    DARKNESS("darkness");

    /** String key of the branch. */
    public final String id;

    SpiritBranch(String id) {
        this.id = id;
    }
}
