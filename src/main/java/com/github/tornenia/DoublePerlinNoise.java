package com.github.tornenia;

import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;

/**
 * The C struct DoublePerlinNoise, held only as a whole: no file reads its members, so its layout is 40 opaque
 * bytes (BiomeNoise: 240 = 6 × 40), aligned to 8 like the pointers and doubles beside it.
 */
public class DoublePerlinNoise {

    DoublePerlinNoise() {
        // Should not be called directly
    }

    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.paddingLayout(40)
    ).withByteAlignment(8).withName("DoublePerlinNoise");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }
}
