package com.github.tornenia;

import java.lang.foreign.Arena;
import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SegmentAllocator;
import java.lang.foreign.SequenceLayout;
import java.lang.foreign.ValueLayout;
import java.lang.invoke.VarHandle;
import java.util.function.Consumer;

/**
 * {@snippet lang=c :
 * struct SeaLevelColumnNoiseBeta {
 *     double contASample;
 *     double contBSample;
 *     double minSample[2];
 *     double maxSample[2];
 *     double mainSample[2];
 * }
 * }
 */
public class SeaLevelColumnNoiseBeta {

    /**
     * Package-private and empty because all access goes through the static methods, which work on
     * any MemorySegment laid out as this struct.
     */
    SeaLevelColumnNoiseBeta() {
        // Should not be called directly
    }

    /**
     * The field order here must match the native struct, since the hard-coded offsets below are
     * counted from it: two doubles, then three two-element double arrays, with no padding between
     * them.
     */
    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        Tornenia.C_DOUBLE.withName("contASample"),
        Tornenia.C_DOUBLE.withName("contBSample"),
        MemoryLayout.sequenceLayout(2, Tornenia.C_DOUBLE).withName("minSample"),
        MemoryLayout.sequenceLayout(2, Tornenia.C_DOUBLE).withName("maxSample"),
        MemoryLayout.sequenceLayout(2, Tornenia.C_DOUBLE).withName("mainSample")
    ).withName("SeaLevelColumnNoiseBeta");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }

    /**
     * The cast must match the field's kind; changing a field between scalar and array here makes
     * class initialisation fail with ClassCastException.
     */
    private static final ValueLayout.OfDouble contASample$LAYOUT = (ValueLayout.OfDouble)$LAYOUT.select(MemoryLayout.PathElement.groupElement("contASample"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * double contASample
     * }
     */
    public static final ValueLayout.OfDouble contASample$layout() {
        return contASample$LAYOUT;
    }

    /**
     * This offset is a literal rather than read from the layout, so it must be kept in step with
     * $LAYOUT whenever fields are added or reordered.
     */
    private static final long contASample$OFFSET = 0;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * double contASample
     * }
     */
    public static final long contASample$offset() {
        return contASample$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * double contASample
     * }
     */
    public static double contASample(MemorySegment struct) {
        return struct.get(contASample$LAYOUT, contASample$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * double contASample
     * }
     */
    public static void contASample(MemorySegment struct, double fieldValue) {
        struct.set(contASample$LAYOUT, contASample$OFFSET, fieldValue);
    }

    private static final ValueLayout.OfDouble contBSample$LAYOUT = (ValueLayout.OfDouble)$LAYOUT.select(MemoryLayout.PathElement.groupElement("contBSample"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * double contBSample
     * }
     */
    public static final ValueLayout.OfDouble contBSample$layout() {
        return contBSample$LAYOUT;
    }

    /**
     * Follows the one eight-byte double contASample.
     */
    private static final long contBSample$OFFSET = 8;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * double contBSample
     * }
     */
    public static final long contBSample$offset() {
        return contBSample$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * double contBSample
     * }
     */
    public static double contBSample(MemorySegment struct) {
        return struct.get(contBSample$LAYOUT, contBSample$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * double contBSample
     * }
     */
    public static void contBSample(MemorySegment struct, double fieldValue) {
        struct.set(contBSample$LAYOUT, contBSample$OFFSET, fieldValue);
    }

    private static final SequenceLayout minSample$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("minSample"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static final SequenceLayout minSample$layout() {
        return minSample$LAYOUT;
    }

    /**
     * Follows two eight-byte doubles: 2 * 8 = 16.
     */
    private static final long minSample$OFFSET = 16;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static final long minSample$offset() {
        return minSample$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static MemorySegment minSample(MemorySegment struct) {
        // The slice shares memory with the struct, so writes through it change the struct itself.
        return struct.asSlice(minSample$OFFSET, minSample$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static void minSample(MemorySegment struct, MemorySegment fieldValue) {
        // Copies exactly the array's byte size from the start of fieldValue; a source shorter than
        // that throws IndexOutOfBoundsException.
        MemorySegment.copy(fieldValue, 0L, struct, minSample$OFFSET, minSample$LAYOUT.byteSize());
    }

    private static long[] minSample$DIMS = { 2 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static long[] minSample$dimensions() {
        return minSample$DIMS;
    }

    private static final VarHandle minSample$ELEM_HANDLE = minSample$LAYOUT.varHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static double minSample(MemorySegment struct, long index0) {
        return (double)minSample$ELEM_HANDLE.get(struct, minSample$OFFSET, index0);
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * double minSample[2]
     * }
     */
    public static void minSample(MemorySegment struct, long index0, double fieldValue) {
        minSample$ELEM_HANDLE.set(struct, minSample$OFFSET, index0, fieldValue);
    }

    private static final SequenceLayout maxSample$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("maxSample"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static final SequenceLayout maxSample$layout() {
        return maxSample$LAYOUT;
    }

    /**
     * minSample starts at 16 and holds two doubles: 16 + 2 * 8 = 32.
     */
    private static final long maxSample$OFFSET = 32;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static final long maxSample$offset() {
        return maxSample$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static MemorySegment maxSample(MemorySegment struct) {
        return struct.asSlice(maxSample$OFFSET, maxSample$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static void maxSample(MemorySegment struct, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, struct, maxSample$OFFSET, maxSample$LAYOUT.byteSize());
    }

    private static long[] maxSample$DIMS = { 2 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static long[] maxSample$dimensions() {
        return maxSample$DIMS;
    }

    private static final VarHandle maxSample$ELEM_HANDLE = maxSample$LAYOUT.varHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static double maxSample(MemorySegment struct, long index0) {
        return (double)maxSample$ELEM_HANDLE.get(struct, maxSample$OFFSET, index0);
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * double maxSample[2]
     * }
     */
    public static void maxSample(MemorySegment struct, long index0, double fieldValue) {
        maxSample$ELEM_HANDLE.set(struct, maxSample$OFFSET, index0, fieldValue);
    }

    private static final SequenceLayout mainSample$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("mainSample"));

    /**
     * Layout for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static final SequenceLayout mainSample$layout() {
        return mainSample$LAYOUT;
    }

    /**
     * maxSample starts at 32 and holds two doubles: 32 + 2 * 8 = 48, so the whole struct spans 48
     * + 16 = 64 bytes.
     */
    private static final long mainSample$OFFSET = 48;

    /**
     * Offset for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static final long mainSample$offset() {
        return mainSample$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static MemorySegment mainSample(MemorySegment struct) {
        return struct.asSlice(mainSample$OFFSET, mainSample$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static void mainSample(MemorySegment struct, MemorySegment fieldValue) {
        MemorySegment.copy(fieldValue, 0L, struct, mainSample$OFFSET, mainSample$LAYOUT.byteSize());
    }

    private static long[] mainSample$DIMS = { 2 };

    /**
     * Dimensions for array field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static long[] mainSample$dimensions() {
        return mainSample$DIMS;
    }

    private static final VarHandle mainSample$ELEM_HANDLE = mainSample$LAYOUT.varHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static double mainSample(MemorySegment struct, long index0) {
        return (double)mainSample$ELEM_HANDLE.get(struct, mainSample$OFFSET, index0);
    }

    /**
     * Indexed setter for field:
     * {@snippet lang=c :
     * double mainSample[2]
     * }
     */
    public static void mainSample(MemorySegment struct, long index0, double fieldValue) {
        mainSample$ELEM_HANDLE.set(struct, mainSample$OFFSET, index0, fieldValue);
    }

    /**
     * Obtains a slice of {@code array} which selects the array element at {@code index}.
     * The returned segment has address {@code array.address() + index * layout().byteSize()}
     */
    public static MemorySegment asSlice(MemorySegment array, long index) {
        // Only the start is moved; the slice runs to the end of array. With the 64-byte struct,
        // index 3 starts at byte 192 and still covers any later elements.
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
        // Allocating by layout rather than by a bare byte count also applies the struct's
        // alignment.
        return allocator.allocate(layout());
    }

    /**
     * Allocate an array of size {@code elementCount} using {@code allocator}.
     * The returned segment has size {@code elementCount * layout().byteSize()}.
     */
    public static MemorySegment allocateArray(long elementCount, SegmentAllocator allocator) {
        // A negative elementCount is rejected by sequenceLayout, and a count of zero gives an
        // empty segment.
        return allocator.allocate(MemoryLayout.sequenceLayout(elementCount, layout()));
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, Arena arena, Consumer<MemorySegment> cleanup) {
        // A single struct is treated as an array of one element.
        return reinterpret(addr, 1, arena, cleanup);
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code elementCount * layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, long elementCount, Arena arena, Consumer<MemorySegment> cleanup) {
        // The new size is elementCount struct sizes from addr, and the segment lives as long as
        // arena, with cleanup run when it closes. reinterpret is a restricted method, so native
        // access must be enabled for the calling module.
        return addr.reinterpret(layout().byteSize() * elementCount, arena, cleanup);
    }
}
