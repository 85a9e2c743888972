package com.github.tornenia;

import java.lang.foreign.Arena;
import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SegmentAllocator;
import java.lang.foreign.SequenceLayout;
import java.lang.foreign.ValueLayout.OfInt;
import java.lang.invoke.MethodHandle;
import java.util.function.Consumer;

/**
 * Static accessors for the C struct BiomeNoiseBeta: three OctaveNoise, ten PerlinNoise, then two
 * ints, with no pointer member.
 */
public class BiomeNoiseBeta {

    /**
     * Package-private, so outside code uses only the static members.
     */
    BiomeNoiseBeta() {
        // Should not be called directly
    }

    /**
     * Order must match the C declaration, since structLayout inserts no padding. This field must
     * precede the select calls below, because static fields initialise in textual order.
     */
    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.sequenceLayout(3, OctaveNoise.layout()).withName("climate"),
        MemoryLayout.sequenceLayout(10, PerlinNoise.layout()).withName("oct"),
        Tornenia.C_INT.withName("nptype"),
        Tornenia.C_INT.withName("mc")
    ).withName("BiomeNoiseBeta");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }

    private static final SequenceLayout climate$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("climate"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static final SequenceLayout climate$layout() {
        return climate$LAYOUT;
    }

    private static final long climate$OFFSET = 0;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static final long climate$offset() {
        return climate$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static MemorySegment climate(MemorySegment struct) {
        // A view sharing memory with struct, not a copy.
        return struct.asSlice(climate$OFFSET, climate$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static void climate(MemorySegment struct, MemorySegment fieldValue) {
        // Copies all three entries; a shorter fieldValue makes the copy throw.
        MemorySegment.copy(fieldValue, 0L, struct, climate$OFFSET, climate$LAYOUT.byteSize());
    }

    private static long[] climate$DIMS = { 3 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static long[] climate$dimensions() {
        return climate$DIMS;
    }
    private static final MethodHandle climate$ELEM_HANDLE = climate$LAYOUT.sliceHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static MemorySegment climate(MemorySegment struct, long index0) {
        try {
            // The long base offset and the cast give invokeExact its exact signature. Valid indices
            // are 0..2.
            return (MemorySegment)climate$ELEM_HANDLE.invokeExact(struct, climate$OFFSET, index0);
        } catch (Throwable ex$) {
            // An out-of-range index surfaces here as an AssertionError wrapping the cause.
            throw new AssertionError("should not reach here", ex$);
        }
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * struct OctaveNoise climate[3]
     * }
     */
    public static void climate(MemorySegment struct, long index0, MemorySegment fieldValue) {
        // A bad index fails in the getter before any bytes move.
        MemorySegment.copy(fieldValue, 0L, climate(struct, index0), 0L, OctaveNoise.layout().byteSize());
    }

    private static final SequenceLayout oct$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("oct"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static final SequenceLayout oct$layout() {
        return oct$LAYOUT;
    }

    /**
     * 48 = 3 × 16, so this holds only while OctaveNoise occupies 16 bytes.
     */
    private static final long oct$OFFSET = 48;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static final long oct$offset() {
        return oct$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static MemorySegment oct(MemorySegment struct) {
        return struct.asSlice(oct$OFFSET, oct$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static void oct(MemorySegment struct, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, struct, oct$OFFSET, oct$LAYOUT.byteSize());
    }

    private static long[] oct$DIMS = { 10 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static long[] oct$dimensions() {
        return oct$DIMS;
    }
    private static final MethodHandle oct$ELEM_HANDLE = oct$LAYOUT.sliceHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static MemorySegment oct(MemorySegment struct, long index0) {
        try {
            // Valid indices are 0..9; other values end in the AssertionError below.
            return (MemorySegment)oct$ELEM_HANDLE.invokeExact(struct, oct$OFFSET, index0);
        } catch (Throwable ex$) {
            throw new AssertionError("should not reach here", ex$);
        }
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[10]
     * }
     */
    public static void oct(MemorySegment struct, long index0, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, oct(struct, index0), 0L, PerlinNoise.layout().byteSize());
    }

    private static final OfInt nptype$LAYOUT = (OfInt)$LAYOUT.select(MemoryLayout.PathElement.groupElement("nptype"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * enum NoiseType nptype
     * }
     */
    public static final OfInt nptype$layout() {
        return nptype$LAYOUT;
    }

    /**
     * 3248 = 48 + 10 × 320, the same 320-byte PerlinNoise size that BiomeNoise's offsets imply.
     */
    private static final long nptype$OFFSET = 3248;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * enum NoiseType nptype
     * }
     */
    public static final long nptype$offset() {
        return nptype$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * enum NoiseType nptype
     * }
     */
    public static int nptype(MemorySegment struct) {
        // Read as a plain int, with no check that the value names a NoiseType constant.
        return struct.get(nptype$LAYOUT, nptype$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * enum NoiseType nptype
     * }
     */
    public static void nptype(MemorySegment struct, int fieldValue) {
        struct.set(nptype$LAYOUT, nptype$OFFSET, fieldValue);
    }

    private static final OfInt mc$LAYOUT = (OfInt)$LAYOUT.select(MemoryLayout.PathElement.groupElement("mc"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * int mc
     * }
     */
    public static final OfInt mc$layout() {
        return mc$LAYOUT;
    }

    /**
     * Last member, so the struct ends at 3252 + 4 = 3256 bytes, a multiple of 8.
     */
    private static final long mc$OFFSET = 3252;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * int mc
     * }
     */
    public static final long mc$offset() {
        return mc$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * int mc
     * }
     */
    public static int mc(MemorySegment struct) {
        return struct.get(mc$LAYOUT, mc$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * int mc
     * }
     */
    public static void mc(MemorySegment struct, int fieldValue) {
        struct.set(mc$LAYOUT, mc$OFFSET, fieldValue);
    }

    /**
     * Obtains a slice of {@code array} which selects the array element at {@code index}.
     * The returned segment has address {@code array.address() + index * layout().byteSize()}
     */
    public static MemorySegment asSlice(MemorySegment array, long index) {
        // No upper bound is set; index 3 starts 3 × 3256 = 9768 bytes in.
        return array.asSlice(layout().byteSize() * index);
    }

    /**
     * The size (in bytes) of this struct
     */
    public static long sizeof() { return layout().byteSize(); }

    /**
     * Allocate a segment of size {@code layout().byteSize()} using {@code allocator}
     */
    public static MemorySegment allocate(SegmentAllocator allocator) {
        return allocator.allocate(layout());
    }

    /**
     * Allocate an array of size {@code elementCount} using {@code allocator}.
     * The returned segment has size {@code elementCount * layout().byteSize()}.
     */
    public static MemorySegment allocateArray(long elementCount, SegmentAllocator allocator) {
        // A negative count or an overflowing total size makes sequenceLayout throw.
        return allocator.allocate(MemoryLayout.sequenceLayout(elementCount, layout()));
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, Arena arena, Consumer<MemorySegment> cleanup) {
        return reinterpret(addr, 1, arena, cleanup);
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code elementCount * layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, long elementCount, Arena arena, Consumer<MemorySegment> cleanup) {
        // The size is taken on trust, so addr must point at elementCount structs. cleanup runs
        // when the arena closes.
        return addr.reinterpret(layout().byteSize() * elementCount, arena, cleanup);
    }
}
