package com.github.tornenia;

import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;

/**
 * The C struct OctaveNoise, held only as a whole: no file reads its members, so its layout is 16 opaque
 * bytes (BiomeNoiseBeta: 48 = 3 × 16), aligned to 8 like the pointers and doubles beside it.
 */
public class OctaveNoise {

    OctaveNoise() {
        // Should not be called directly
    }

    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.paddingLayout(16)
    ).withByteAlignment(8).withName("OctaveNoise");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }
}
