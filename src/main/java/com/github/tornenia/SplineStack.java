package com.github.tornenia;

import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;

/**
 * The C struct SplineStack, held only as a whole: no file reads its members, so its layout is 9616 opaque
 * bytes (BiomeNoise: 24584 − 14968), aligned to 8 like the pointers and doubles beside it.
 */
public class SplineStack {

    SplineStack() {
        // Should not be called directly
    }

    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.paddingLayout(9616)
    ).withByteAlignment(8).withName("SplineStack");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }
}
