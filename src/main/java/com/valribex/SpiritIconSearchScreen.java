/*
 * Declares no members, and its private constructor prevents instances.
 */
package com.valribex;

@Deprecated
public final class SpiritIconSearchScreen {
    private SpiritIconSearchScreen() {}
}
