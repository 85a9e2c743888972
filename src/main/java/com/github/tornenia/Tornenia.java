package com.github.tornenia;

import java.lang.foreign.AddressLayout;
import java.lang.foreign.ValueLayout;

/**
 * The header class: the C type layouts that the struct classes are built from. No member calls a
 * native function, so no native library is loaded.
 */
public class Tornenia {

    Tornenia() {
        // Should not be called directly
    }

    public static final ValueLayout.OfInt C_INT = ValueLayout.JAVA_INT;
    public static final ValueLayout.OfDouble C_DOUBLE = ValueLayout.JAVA_DOUBLE;
    /**
     * An 8-byte pointer on the 64-bit platforms the struct offsets assume.
     */
    public static final AddressLayout C_POINTER = ValueLayout.ADDRESS;
}
