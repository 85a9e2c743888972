/*
 * Checks the struct wrappers against hand-computed byte offsets. Each test allocates in a confined
 * arena, writes through the static setters, then reads raw bytes, ints, doubles or pointers at
 * fixed offsets to pin where each field lies and that the getters read the same place. Source
 * segments filled with distinct byte values show where one field ends and the next begins. Later
 * tests look up methods by reflection to check sizeof, allocateArray, asSlice and reinterpret on
 * the four structs. Other tests check that bad indexes and short sources are rejected.
 */
package com.github.tornenia;

import static java.lang.foreign.ValueLayout.JAVA_BYTE;
import static java.lang.foreign.ValueLayout.JAVA_DOUBLE;
import static java.lang.foreign.ValueLayout.JAVA_INT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class StructsTest {

    /**
     * These four classes are the ones whose sizeof, allocateArray, asSlice and reinterpret methods
     * are found by name through call, so each must have them as public static methods.
     */
    private static final List<Class<?>> STRUCTS =
        List.of(BiomeNoise.class, BiomeNoiseBeta.class, LayerStack.class, SeaLevelColumnNoiseBeta.class);

    /** A segment of n bytes, each holding value. */
    private static MemorySegment filled(Arena arena, long n, int value) {
        // The cast keeps only the low 8 bits of value, and the filled segment is used as a copy
        // source whose bytes reveal which write reached each offset.
        return arena.allocate(n).fill((byte) value);
    }

    @Test
    void biomeNoiseFields() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment b = BiomeNoise.allocate(arena);
            // 24592 bytes: climate takes 6 × 40 = 240 bytes, oct starts at 240, ss starts at
            // 14968, and nptype is at 24584.
            assertEquals(24592, b.byteSize());
            BiomeNoise.climate(b, filled(arena, 240, 1));
            // Element 5 starts at 5 × 40 = 200, so bytes 199 and 200 mark the boundary between the
            // ones and the twos.
            BiomeNoise.climate(b, 5, filled(arena, 40, 2));
            assertEquals(b.address() + 200, BiomeNoise.climate(b, 5).address());
            assertEquals(1, b.get(JAVA_BYTE, 199));
            assertEquals(2, b.get(JAVA_BYTE, 200));
            BiomeNoise.oct(b, filled(arena, 46 * 320, 3));
            // Byte 239 must still be 2, which shows the oct copy starting at 240 did not run back
            // into climate.
            assertEquals(2, b.get(JAVA_BYTE, 239));
            assertEquals(3, b.get(JAVA_BYTE, 240));
            assertEquals(3, BiomeNoise.oct(b).get(JAVA_BYTE, 46 * 320 - 1));
            BiomeNoise.ss(b, filled(arena, 9616, 4));
            // Byte 14967 lies after oct ends at 240 + 14720 = 14960 and before ss at 14968.
            // Neither copy touches it, so it keeps the zero that arena allocation gives.
            assertEquals(0, b.get(JAVA_BYTE, 14967));
            assertEquals(4, b.get(JAVA_BYTE, 14968 + 9615));
            // Stores ss's own address as the sp pointer, so reading sp back must give b + 14968.
            BiomeNoise.sp(b, BiomeNoise.ss(b));
            assertEquals(b.address() + 14968, BiomeNoise.sp(b).address());
            BiomeNoise.nptype(b, 3);
            BiomeNoise.mc(b, 21);
            // nptype sits right after ss's last byte 24583, which the check below confirms still
            // holds 4 after both int writes.
            assertEquals(3, b.get(JAVA_INT, 24584));
            assertEquals(21, BiomeNoise.mc(b));
            assertEquals(3, BiomeNoise.nptype(b));
            assertEquals(4, b.get(JAVA_BYTE, 24583));
        }
    }

    @Test
    void biomeNoiseBetaFields() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment b = BiomeNoiseBeta.allocate(arena);
            // 3256 bytes: three 16-byte climate elements make 48, oct runs 3200 bytes from 48 to
            // 3247, and the ints sit at 3248 and 3252.
            assertEquals(3256, b.byteSize());
            BiomeNoiseBeta.climate(b, filled(arena, 48, 1));
            // Element 2 starts at 2 × 16 = 32, while element 1's last byte, 15 within its slice,
            // keeps the 1.
            BiomeNoiseBeta.climate(b, 2, filled(arena, 16, 2));
            assertEquals(1, BiomeNoiseBeta.climate(b, 1).get(JAVA_BYTE, 15));
            assertEquals(2, b.get(JAVA_BYTE, 32));
            BiomeNoiseBeta.oct(b, filled(arena, 3200, 3));
            assertEquals(2, b.get(JAVA_BYTE, 47));
            assertEquals(3, BiomeNoiseBeta.oct(b).get(JAVA_BYTE, 0));
            assertEquals(3, b.get(JAVA_BYTE, 3247));
            // The negative value checks that nptype round-trips as a signed int.
            BiomeNoiseBeta.nptype(b, -1);
            BiomeNoiseBeta.mc(b, 7);
            assertEquals(-1, b.get(JAVA_INT, 3248));
            assertEquals(7, b.get(JAVA_INT, 3252));
            assertEquals(-1, BiomeNoiseBeta.nptype(b));
            assertEquals(7, BiomeNoiseBeta.mc(b));
        }
    }

    @Test
    void layerStackFieldsAndEntriesIntoItsOwnLayers() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment s = LayerStack.allocate(arena);
            // 4752 bytes: 61 × 72 = 4392 of layers from offset 0, five pointers from 4392 to 4431,
            // then 320 bytes of oceanRnd from 4432.
            assertEquals(4752, s.byteSize());
            LayerStack.layers(s, filled(arena, 61 * 72, 1));
            // Index 60 is the last element: 60 × 72 = 4320, ending at byte 4391.
            LayerStack.layers(s, 60, filled(arena, 72, 2));
            assertEquals(s.address() + 60 * 72, LayerStack.layers(s, 60).address());
            assertEquals(1, LayerStack.layers(s).get(JAVA_BYTE, 60 * 72 - 1));
            assertEquals(2, s.get(JAVA_BYTE, 4391));
            // Each entry points into the stack's own layers array, at 0, 72, 144, 216 and 288
            // bytes past the stack's start.
            LayerStack.entry_1(s, LayerStack.layers(s, 0));
            LayerStack.entry_4(s, LayerStack.layers(s, 1));
            LayerStack.entry_16(s, LayerStack.layers(s, 2));
            LayerStack.entry_64(s, LayerStack.layers(s, 3));
            LayerStack.entry_256(s, LayerStack.layers(s, 4));
            assertEquals(s.address(), LayerStack.entry_1(s).address());
            assertEquals(s.address() + 72, LayerStack.entry_4(s).address());
            assertEquals(s.address() + 144, LayerStack.entry_16(s).address());
            assertEquals(s.address() + 216, LayerStack.entry_64(s).address());
            assertEquals(s.address() + 288, LayerStack.entry_256(s).address());
            // Reading a raw pointer at 4424 pins entry_256's offset, the last pointer before
            // oceanRnd.
            assertEquals(s.address() + 288, s.get(Tornenia.C_POINTER, 4424).address());
            LayerStack.oceanRnd(s, filled(arena, 320, 5));
            // Rechecked after writing oceanRnd to show that the following field's copy left the
            // pointer intact.
            assertEquals(s.address() + 288, LayerStack.entry_256(s).address());
            assertEquals(5, s.get(JAVA_BYTE, 4432));
            assertEquals(5, LayerStack.oceanRnd(s).get(JAVA_BYTE, 319));
        }
    }

    @Test
    void seaLevelColumnNoiseBetaFields() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment s = SeaLevelColumnNoiseBeta.allocate(arena);
            // 64 bytes are eight doubles: contASample, contBSample, then minSample, maxSample and
            // mainSample with two elements each.
            assertEquals(64, s.byteSize());
            SeaLevelColumnNoiseBeta.contASample(s, 0.5);
            SeaLevelColumnNoiseBeta.contBSample(s, 1.5);
            SeaLevelColumnNoiseBeta.minSample(s, arena.allocateFrom(JAVA_DOUBLE, 2, 3));
            SeaLevelColumnNoiseBeta.maxSample(s, arena.allocateFrom(JAVA_DOUBLE, 4, 5));
            SeaLevelColumnNoiseBeta.mainSample(s, arena.allocateFrom(JAVA_DOUBLE, 6, 7));
            assertEquals(0.5, SeaLevelColumnNoiseBeta.contASample(s));
            assertEquals(1.5, SeaLevelColumnNoiseBeta.contBSample(s));
            // Reading the whole struct as doubles gives the field order: minSample at byte 16,
            // maxSample at 32, mainSample at 48.
            double[] all = s.toArray(JAVA_DOUBLE);
            assertEquals(List.of(0.5, 1.5, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0),
                Arrays.stream(all).boxed().toList());
            // Byte 8 within the maxSample slice is its element 1, here 5.0.
            assertEquals(5.0, SeaLevelColumnNoiseBeta.maxSample(s).get(JAVA_DOUBLE, 8));
            assertEquals(6.0, SeaLevelColumnNoiseBeta.mainSample(s).get(JAVA_DOUBLE, 0));
            assertEquals(3.0, SeaLevelColumnNoiseBeta.minSample(s).get(JAVA_DOUBLE, 8));
        }
    }

    /** The indexed accessors of arrays that start past byte 0 count from the field's own offset. */
    @Test
    void indexedAccessOfArraysAfterTheFirstField() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment b = BiomeNoise.allocate(arena);
            // Element 1 of oct lands at 240 + 320 = 560, so within the oct slice byte 320 is 9 and
            // byte 319, the end of element 0, stays 0.
            BiomeNoise.oct(b, 1, filled(arena, 320, 9));
            assertEquals(b.address() + 240 + 320, BiomeNoise.oct(b, 1).address());
            assertEquals(9, BiomeNoise.oct(b).get(JAVA_BYTE, 320));
            assertEquals(0, BiomeNoise.oct(b).get(JAVA_BYTE, 319));
            // All-zero climate shows that no byte before oct was written.
            assertEquals(-1, BiomeNoise.climate(b).mismatch(arena.allocate(240)));

            MemorySegment bb = BiomeNoiseBeta.allocate(arena);
            BiomeNoiseBeta.oct(bb, 1, filled(arena, 320, 9));
            // For the beta struct oct starts at 48, so element 1 is at 48 + 320 = 368.
            assertEquals(bb.address() + 48 + 320, BiomeNoiseBeta.oct(bb, 1).address());
            assertEquals(9, bb.get(JAVA_BYTE, 368));
            assertEquals(0, bb.get(JAVA_BYTE, 367));
            assertEquals(-1, BiomeNoiseBeta.climate(bb).mismatch(arena.allocate(48)));

            MemorySegment s = SeaLevelColumnNoiseBeta.allocate(arena);
            // minSample[1] is at 16 + 8 = 24, which is double 3. maxSample[1] is at 40, double 5.
            // mainSample[0] is at 48, double 6.
            SeaLevelColumnNoiseBeta.minSample(s, 1, 1.0);
            SeaLevelColumnNoiseBeta.maxSample(s, 1, 2.0);
            SeaLevelColumnNoiseBeta.mainSample(s, 0, 3.0);
            assertEquals(List.of(0.0, 0.0, 0.0, 1.0, 0.0, 2.0, 3.0, 0.0),
                Arrays.stream(s.toArray(JAVA_DOUBLE)).boxed().toList());
            assertEquals(1.0, SeaLevelColumnNoiseBeta.minSample(s, 1));
            assertEquals(2.0, SeaLevelColumnNoiseBeta.maxSample(s, 1));
            assertEquals(3.0, SeaLevelColumnNoiseBeta.mainSample(s, 0));
        }
    }

    @Test
    void arrayFieldErrorPaths() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment b = BiomeNoise.allocate(arena);
            // Index 6 is one past climate's six elements, and the error is expected to be an
            // AssertionError wrapping an IndexOutOfBoundsException.
            AssertionError badIndex = assertThrows(AssertionError.class, () -> BiomeNoise.climate(b, 6));
            assertInstanceOf(IndexOutOfBoundsException.class, badIndex.getCause());
            MemorySegment s = LayerStack.allocate(arena);
            MemorySegment layer = filled(arena, 72, 1);
            assertThrows(AssertionError.class, () -> LayerStack.layers(s, 61, layer));
            // Comparing with a fresh zeroed segment shows the rejected index-61 write changed no
            // byte of the stack.
            assertEquals(-1, s.mismatch(arena.allocate(s.byteSize())));
            // A source one byte short of 4392 makes the whole-array copy throw
            // IndexOutOfBoundsException directly, not an AssertionError.
            assertThrows(IndexOutOfBoundsException.class, () -> LayerStack.layers(s, filled(arena, 61 * 72 - 1, 1)));
        }
    }

    @Test
    void structArraysPlaceElementIAtITimesSizeof() throws ReflectiveOperationException {
        try (Arena arena = Arena.ofConfined()) {
            for (Class<?> c : STRUCTS) {
                long size = (long) call(c, "sizeof");
                // The count is passed as 3L so the reflective call matches a long parameter.
                MemorySegment array = (MemorySegment) call(c, "allocateArray", 3L, arena);
                assertEquals(3 * size, array.byteSize(), c.getSimpleName());
                // Element 2 of the array must start at 2 × sizeof.
                MemorySegment third = (MemorySegment) call(c, "asSlice", array, 2L);
                assertEquals(array.address() + 2 * size, third.address(), c.getSimpleName());
            }
            MemorySegment stacks = LayerStack.allocateArray(2, arena);
            LayerStack.entry_1(LayerStack.asSlice(stacks, 1), stacks);
            // entry_1 of the second stack lies at 4752 + 4392, so it is the first pointer after
            // the layers, and it must hold the first stack's address.
            assertEquals(stacks.address(), stacks.get(Tornenia.C_POINTER, 4752 + 4392).address());
        }
    }

    @Test
    void reinterpretedAddressesReadTheSameStructsAndCleanUpWithTheirArena() throws ReflectiveOperationException {
        try (Arena arena = Arena.ofConfined()) {
            for (Class<?> c : STRUCTS) {
                long size = (long) call(c, "sizeof");
                MemorySegment structs = (MemorySegment) call(c, "allocateArray", 2L, arena);
                // Each byte holds its own index, wrapping past 127, so a slice read from the wrong
                // place fails the mismatch check.
                for (long i = 0; i < structs.byteSize(); i++) {
                    structs.set(JAVA_BYTE, i, (byte) i);
                }
                // A segment made from a bare address has zero length, so only the reinterpret
                // calls make its bytes readable.
                MemorySegment bare = MemorySegment.ofAddress(structs.address());
                List<Long> cleaned = new ArrayList<>();
                Consumer<MemorySegment> cleanup = seg -> cleaned.add(seg.address());
                try (Arena scope = Arena.ofConfined()) {
                    MemorySegment one = (MemorySegment) call(c, "reinterpret", bare, scope, cleanup);
                    MemorySegment two = (MemorySegment) call(c, "reinterpret", bare, 2L, scope, cleanup);
                    assertEquals(size, one.byteSize(), c.getSimpleName());
                    assertEquals(-1, two.mismatch(structs), c.getSimpleName());
                    // The cleanup actions must not run while the scope arena is open.
                    assertEquals(List.of(), cleaned);
                }
                // Closing the scope runs both cleanups, each receiving a segment at the arrays'
                // start. The memory itself stays owned by the outer arena.
                assertEquals(List.of(structs.address(), structs.address()), cleaned, c.getSimpleName());
            }
            MemorySegment s = SeaLevelColumnNoiseBeta.allocateArray(2, arena);
            SeaLevelColumnNoiseBeta.contBSample(SeaLevelColumnNoiseBeta.asSlice(s, 1), 2.5);
            // With a null cleanup, the two structs are reinterpreted into the outer arena, and
            // element 1's contBSample, written through the original segment, must read back as
            // 2.5.
            MemorySegment back = SeaLevelColumnNoiseBeta.reinterpret(MemorySegment.ofAddress(s.address()), 2, arena, null);
            assertEquals(2.5, SeaLevelColumnNoiseBeta.contBSample(SeaLevelColumnNoiseBeta.asSlice(back, 1)));
        }
    }

    /** Calls the static method of c that has this name and as many parameters as args. */
    private static Object call(Class<?> c, String name, Object... args) throws ReflectiveOperationException {
        // Matches only by name and parameter count; parameter types are not compared.
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // The null receiver works because the looked-up methods are static.
                return m.invoke(null, args);
            }
        }
        // No public method with that name and count ends the test with the class and method named.
        throw new NoSuchMethodException(c.getSimpleName() + "." + name);
    }
}
