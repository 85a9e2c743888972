package com.github.tornenia;

import java.lang.foreign.AddressLayout;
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
 * Static accessors over native memory laid out like the C struct BiomeNoise. Each method takes the
 * struct segment and reads or writes at a fixed byte offset; the class holds no per-struct state.
 */
public class BiomeNoise {

    /**
     * Package-private, so outside code uses only the static members.
     */
    BiomeNoise() {
        // Should not be called directly
    }

    /**
     * Members are listed in C declaration order, and structLayout adds no padding, so each offset
     * below is the running sum of the earlier member sizes. This field must stay above the select
     * calls that follow, since static fields initialise in textual order.
     */
    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.sequenceLayout(6, DoublePerlinNoise.layout()).withName("climate"),
        MemoryLayout.sequenceLayout(46, PerlinNoise.layout()).withName("oct"),
        Tornenia.C_POINTER.withName("sp"),
        SplineStack.layout().withName("ss"),
        Tornenia.C_INT.withName("nptype"),
        Tornenia.C_INT.withName("mc")
    ).withName("BiomeNoise");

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
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static final SequenceLayout climate$layout() {
        return climate$LAYOUT;
    }

    private static final long climate$OFFSET = 0;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static final long climate$offset() {
        return climate$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static MemorySegment climate(MemorySegment struct) {
        // The slice shares memory with struct, so writes through it change the struct in place.
        return struct.asSlice(climate$OFFSET, climate$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static void climate(MemorySegment struct, MemorySegment fieldValue) {
        // Copies all six entries; fieldValue must hold at least that many bytes, or the copy
        // throws.
        MemorySegment.copy(fieldValue, 0L, struct, climate$OFFSET, climate$LAYOUT.byteSize());
    }

    private static long[] climate$DIMS = { 6 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static long[] climate$dimensions() {
        return climate$DIMS;
    }
    private static final MethodHandle climate$ELEM_HANDLE = climate$LAYOUT.sliceHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static MemorySegment climate(MemorySegment struct, long index0) {
        try {
            // invokeExact needs the exact (MemorySegment, long, long) shape, hence the long base
            // offset and the cast. The handle accepts index0 only in 0..5.
            return (MemorySegment)climate$ELEM_HANDLE.invokeExact(struct, climate$OFFSET, index0);
        } catch (Throwable ex$) {
            // An out-of-range index, like any other throw from the handle, reaches the caller as
            // this AssertionError wrapping the cause.
            throw new AssertionError("should not reach here", ex$);
        }
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * struct DoublePerlinNoise climate[6]
     * }
     */
    public static void climate(MemorySegment struct, long index0, MemorySegment fieldValue) {
        // The slot comes from the indexed getter, so a bad index fails there before anything is
        // copied.
        MemorySegment.copy(fieldValue, 0L, climate(struct, index0), 0L, DoublePerlinNoise.layout().byteSize());
    }

    private static final SequenceLayout oct$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("oct"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static final SequenceLayout oct$layout() {
        return oct$LAYOUT;
    }

    /**
     * 240 = 6 × 40, so this constant agrees with the layout only while DoublePerlinNoise occupies
     * 40 bytes.
     */
    private static final long oct$OFFSET = 240;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static final long oct$offset() {
        return oct$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static MemorySegment oct(MemorySegment struct) {
        return struct.asSlice(oct$OFFSET, oct$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static void oct(MemorySegment struct, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, struct, oct$OFFSET, oct$LAYOUT.byteSize());
    }

    private static long[] oct$DIMS = { 46 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static long[] oct$dimensions() {
        return oct$DIMS;
    }
    private static final MethodHandle oct$ELEM_HANDLE = oct$LAYOUT.sliceHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static MemorySegment oct(MemorySegment struct, long index0) {
        try {
            return (MemorySegment)oct$ELEM_HANDLE.invokeExact(struct, oct$OFFSET, index0);
        } catch (Throwable ex$) {
            throw new AssertionError("should not reach here", ex$);
        }
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * struct PerlinNoise oct[46]
     * }
     */
    public static void oct(MemorySegment struct, long index0, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, oct(struct, index0), 0L, PerlinNoise.layout().byteSize());
    }

    private static final AddressLayout sp$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("sp"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * const struct SplineStack *sp
     * }
     */
    public static final AddressLayout sp$layout() {
        return sp$LAYOUT;
    }

    /**
     * 14960 = 240 + 46 × 320, the end of the oct array with 320-byte PerlinNoise entries. The
     * pointer lands on an 8-byte boundary.
     */
    private static final long sp$OFFSET = 14960;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * const struct SplineStack *sp
     * }
     */
    public static final long sp$offset() {
        return sp$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * const struct SplineStack *sp
     * }
     */
    public static MemorySegment sp(MemorySegment struct) {
        // Yields only the stored address; the SplineStack it refers to lies outside this struct's
        // bytes.
        return struct.get(sp$LAYOUT, sp$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * const struct SplineStack *sp
     * }
     */
    public static void sp(MemorySegment struct, MemorySegment fieldValue) {
        // Stores the address only; keeping the target memory alive is up to the caller.
        struct.set(sp$LAYOUT, sp$OFFSET, fieldValue);
    }

    private static final GroupLayout ss$LAYOUT = (GroupLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("ss"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * struct SplineStack ss
     * }
     */
    public static final GroupLayout ss$layout() {
        return ss$LAYOUT;
    }

    /**
     * 14968 = 14960 + the 8-byte pointer.
     */
    private static final long ss$OFFSET = 14968;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * struct SplineStack ss
     * }
     */
    public static final long ss$offset() {
        return ss$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * struct SplineStack ss
     * }
     */
    public static MemorySegment ss(MemorySegment struct) {
        return struct.asSlice(ss$OFFSET, ss$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * struct SplineStack ss
     * }
     */
    public static void ss(MemorySegment struct, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, struct, ss$OFFSET, ss$LAYOUT.byteSize());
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
     * 24584 − 14968 leaves 9616 bytes for SplineStack; any change to that size shifts this offset
     * and mc.
     */
    private static final long nptype$OFFSET = 24584;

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
        // Read as a plain 4-byte int, with no check that the value names a NoiseType constant.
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
     * Last member, so the struct ends at 24588 + 4 = 24592 bytes.
     */
    private static final long mc$OFFSET = 24588;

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
        // No length is given, so the slice runs to the end of array. Index 2 starts 2 × 24592 =
        // 49184 bytes in.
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
        // A negative count, or a total size overflowing long, makes sequenceLayout throw; zero
        // gives an empty segment.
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
        // The size is asserted, not checked, so addr must really point at elementCount structs.
        // cleanup runs when the arena closes. This is a restricted method and needs native access
        // enabled.
        return addr.reinterpret(layout().byteSize() * elementCount, arena, cleanup);
    }
}
