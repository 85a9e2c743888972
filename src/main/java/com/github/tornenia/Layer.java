package com.github.tornenia;

import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;

/**
 * The C struct Layer, held only as a whole: no file reads its members, so its layout is 72 opaque
 * bytes (LayerStack: 4392 = 61 × 72), aligned to 8 like the pointers and doubles beside it.
 */
public class Layer {

    Layer() {
        // Should not be called directly
    }

    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.paddingLayout(72)
    ).withByteAlignment(8).withName("Layer");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }
}
