package com.github.tornenia;

import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;

/**
 * The C struct PerlinNoise, held only as a whole: no file reads its members, so its layout is 320 opaque
 * bytes (BiomeNoise: 14960 = 240 + 46 × 320), aligned to 8 like the pointers and doubles beside it.
 */
public class PerlinNoise {

    PerlinNoise() {
        // Should not be called directly
    }

    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.paddingLayout(320)
    ).withByteAlignment(8).withName("PerlinNoise");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }
}
