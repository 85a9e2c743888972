package com.github.tornenia;

import java.lang.foreign.AddressLayout;
import java.lang.foreign.Arena;
import java.lang.foreign.GroupLayout;
import java.lang.foreign.MemoryLayout;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SegmentAllocator;
import java.lang.foreign.SequenceLayout;
import java.lang.invoke.MethodHandle;
import java.util.function.Consumer;

/**
 * {@snippet :
 * struct LayerStack {
 *     struct Layer layers[61];
 *     struct Layer *entry_1;
 *     struct Layer *entry_4;
 *     struct Layer *entry_16;
 *     struct Layer *entry_64;
 *     struct Layer *entry_256;
 *     struct PerlinNoise oceanRnd;
 * };
 * }
 */
public class LayerStack {

    LayerStack() {
        // Should not be called directly
    }

    /**
     * Field order and names must match the C struct. structLayout adds no padding, so every offset
     * constant below is fixed by this sequence.
     */
    private static final GroupLayout $LAYOUT = MemoryLayout.structLayout(
        MemoryLayout.sequenceLayout(61, Layer.layout()).withName("layers"),
        Tornenia.C_POINTER.withName("entry_1"),
        Tornenia.C_POINTER.withName("entry_4"),
        Tornenia.C_POINTER.withName("entry_16"),
        Tornenia.C_POINTER.withName("entry_64"),
        Tornenia.C_POINTER.withName("entry_256"),
        PerlinNoise.layout().withName("oceanRnd")
    ).withName("LayerStack");

    /**
     * The layout of this struct
     */
    public static final GroupLayout layout() {
        return $LAYOUT;
    }

    /**
     * select looks up the name given by withName above. A renamed field makes class initialisation
     * fail here.
     */
    private static final SequenceLayout layers$LAYOUT = (SequenceLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("layers"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static final SequenceLayout layers$layout() {
        return layers$LAYOUT;
    }

    private static final long layers$OFFSET = 0;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static final long layers$offset() {
        return layers$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static MemorySegment layers(MemorySegment struct) {
        // This returns a view into struct, not a copy, so writes to the result change the struct.
        return struct.asSlice(layers$OFFSET, layers$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static void layers(MemorySegment struct, MemorySegment fieldValue) {
        // This copies the whole 61-element array from offset 0 of fieldValue. A shorter source is
        // rejected by the copy.
        MemorySegment.copy(fieldValue, 0L, struct, layers$OFFSET, layers$LAYOUT.byteSize());
    }

    private static long[] layers$DIMS = { 61 };

    /**
     * Dimensions for array field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static long[] layers$dimensions() {
        return layers$DIMS;
    }

    private static final MethodHandle layers$ELEM_HANDLE = layers$LAYOUT.sliceHandle(MemoryLayout.PathElement.sequenceElement());

    /**
     * Indexed getter for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static MemorySegment layers(MemorySegment struct, long index0) {
        try {
            // invokeExact needs these exact types: the struct, the field offset as a long, then the
            // index. The cast to MemorySegment is part of that signature. An index outside 0..60
            // is rejected by the handle.
            return (MemorySegment)layers$ELEM_HANDLE.invokeExact(struct, layers$OFFSET, index0);
        } catch (Throwable ex$) {
            // This catches every Throwable, so a bad index surfaces here as an AssertionError,
            // with the original exception as its cause.
            throw new AssertionError("should not reach here", ex$);
        }
    }

    /**
     * Indexed setter for field:
     * {@snippet :
     * struct Layer layers[61];
     * }
     */
    public static void layers(MemorySegment struct, long index0, MemorySegment fieldValue) {
        // The copy goes through the indexed getter, so a bad index fails the same way. fieldValue
        // must hold at least one Layer's bytes starting at offset 0.
        MemorySegment.copy(fieldValue, 0L, layers(struct, index0), 0L, Layer.layout().byteSize());
    }

    private static final AddressLayout entry_1$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("entry_1"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer *entry_1;
     * }
     */
    public static final AddressLayout entry_1$layout() {
        return entry_1$LAYOUT;
    }

    /**
     * 4392 is 61 Layer entries of 72 bytes each. It must equal layers$LAYOUT.byteSize(), and every
     * pointer offset below moves with it.
     */
    private static final long entry_1$OFFSET = 4392;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer *entry_1;
     * }
     */
    public static final long entry_1$offset() {
        return entry_1$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer *entry_1;
     * }
     */
    public static MemorySegment entry_1(MemorySegment struct) {
        // The stored address is read as-is. A null pointer comes back as a zero address, and
        // nothing checks that it points into layers.
        return struct.get(entry_1$LAYOUT, entry_1$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer *entry_1;
     * }
     */
    public static void entry_1(MemorySegment struct, MemorySegment fieldValue) {
        // Only the address of fieldValue is stored. The memory it names must stay alive for as
        // long as native code may follow this pointer.
        struct.set(entry_1$LAYOUT, entry_1$OFFSET, fieldValue);
    }

    private static final AddressLayout entry_4$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("entry_4"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer *entry_4;
     * }
     */
    public static final AddressLayout entry_4$layout() {
        return entry_4$LAYOUT;
    }

    private static final long entry_4$OFFSET = 4400;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer *entry_4;
     * }
     */
    public static final long entry_4$offset() {
        return entry_4$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer *entry_4;
     * }
     */
    public static MemorySegment entry_4(MemorySegment struct) {
        return struct.get(entry_4$LAYOUT, entry_4$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer *entry_4;
     * }
     */
    public static void entry_4(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(entry_4$LAYOUT, entry_4$OFFSET, fieldValue);
    }

    private static final AddressLayout entry_16$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("entry_16"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer *entry_16;
     * }
     */
    public static final AddressLayout entry_16$layout() {
        return entry_16$LAYOUT;
    }

    private static final long entry_16$OFFSET = 4408;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer *entry_16;
     * }
     */
    public static final long entry_16$offset() {
        return entry_16$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer *entry_16;
     * }
     */
    public static MemorySegment entry_16(MemorySegment struct) {
        return struct.get(entry_16$LAYOUT, entry_16$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer *entry_16;
     * }
     */
    public static void entry_16(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(entry_16$LAYOUT, entry_16$OFFSET, fieldValue);
    }

    private static final AddressLayout entry_64$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("entry_64"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer *entry_64;
     * }
     */
    public static final AddressLayout entry_64$layout() {
        return entry_64$LAYOUT;
    }

    private static final long entry_64$OFFSET = 4416;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer *entry_64;
     * }
     */
    public static final long entry_64$offset() {
        return entry_64$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer *entry_64;
     * }
     */
    public static MemorySegment entry_64(MemorySegment struct) {
        return struct.get(entry_64$LAYOUT, entry_64$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer *entry_64;
     * }
     */
    public static void entry_64(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(entry_64$LAYOUT, entry_64$OFFSET, fieldValue);
    }

    private static final AddressLayout entry_256$LAYOUT = (AddressLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("entry_256"));

    /**
     * Layout for field:
     * {@snippet :
     * struct Layer *entry_256;
     * }
     */
    public static final AddressLayout entry_256$layout() {
        return entry_256$LAYOUT;
    }

    private static final long entry_256$OFFSET = 4424;

    /**
     * Offset for field:
     * {@snippet :
     * struct Layer *entry_256;
     * }
     */
    public static final long entry_256$offset() {
        return entry_256$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct Layer *entry_256;
     * }
     */
    public static MemorySegment entry_256(MemorySegment struct) {
        return struct.get(entry_256$LAYOUT, entry_256$OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct Layer *entry_256;
     * }
     */
    public static void entry_256(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(entry_256$LAYOUT, entry_256$OFFSET, fieldValue);
    }

    private static final GroupLayout oceanRnd$LAYOUT = (GroupLayout)$LAYOUT.select(MemoryLayout.PathElement.groupElement("oceanRnd"));

    /**
     * Layout for field:
     * {@snippet :
     * struct PerlinNoise oceanRnd;
     * }
     */
    public static final GroupLayout oceanRnd$layout() {
        return oceanRnd$LAYOUT;
    }

    /**
     * 4424 + 8 = 4432, directly after the last 8-byte pointer with no padding. A new field before
     * oceanRnd would shift this value.
     */
    private static final long oceanRnd$OFFSET = 4432;

    /**
     * Offset for field:
     * {@snippet :
     * struct PerlinNoise oceanRnd;
     * }
     */
    public static final long oceanRnd$offset() {
        return oceanRnd$OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * struct PerlinNoise oceanRnd;
     * }
     */
    public static MemorySegment oceanRnd(MemorySegment struct) {
        // Like layers(), this is a view sharing memory with struct.
        return struct.asSlice(oceanRnd$OFFSET, oceanRnd$LAYOUT.byteSize());
    }

    /**
     * Setter for field:
     * {@snippet :
     * struct PerlinNoise oceanRnd;
     * }
     */
    public static void oceanRnd(MemorySegment struct, MemorySegment fieldValue) {
        // fieldValue must supply oceanRnd$LAYOUT.byteSize() bytes from its offset 0.
        MemorySegment.copy(fieldValue, 0L, struct, oceanRnd$OFFSET, oceanRnd$LAYOUT.byteSize());
    }

    /**
     * Obtains a slice of {@code array} which selects the array element at {@code index}.
     * The returned segment has address {@code array.address() + index * layout().byteSize()}
     */
    public static MemorySegment asSlice(MemorySegment array, long index) {
        // For index 2 the slice starts at 2 * sizeof() and runs to the end of array, not just one
        // element. An index past the end is rejected by asSlice.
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
        // Allocating by layout, not by raw size, keeps the struct's alignment.
        return allocator.allocate(layout());
    }

    /**
     * Allocate an array of size {@code elementCount} using {@code allocator}.
     * The returned segment has size {@code elementCount * layout().byteSize()}.
     */
    public static MemorySegment allocateArray(long elementCount, SegmentAllocator allocator) {
        // sequenceLayout rejects a negative count or a total byte size that overflows.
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
        // reinterpret is a restricted method and needs native access to be enabled. The size here
        // is a plain product. The new segment's lifetime follows arena, and cleanup runs when that
        // arena closes.
        return addr.reinterpret(layout().byteSize() * elementCount, arena, cleanup);
    }
}
