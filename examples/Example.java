/*
 * Allocates a LayerStack, a BiomeNoise and a SeaLevelColumnNoiseBeta in one confined arena, sets a
 * few fields through the static setters and prints what the matching getters return.
 */
import com.github.tornenia.BiomeNoise;
import com.github.tornenia.LayerStack;
import com.github.tornenia.SeaLevelColumnNoiseBeta;
import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;

/** Lays out a few structs in native memory, writes some fields and prints what it reads back. */
public class Example {
    public static void main(String[] args) {
        // Closing the arena at the end of the try frees every struct, so no segment may be used
        // after it.
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment stack = LayerStack.allocate(arena);
            LayerStack.entry_1(stack, LayerStack.layers(stack, 3));
            // Pointer minus the stack's base, divided by the element size, gives the index: 3 × 72
            // = 216 bytes, so 216 / 72 = 3.
            long layer = (LayerStack.entry_1(stack).address() - stack.address()) / LayerStack.layers$layout().elementLayout().byteSize();
            System.out.println("LayerStack: " + LayerStack.sizeof() + " bytes, entry_1 -> layers[" + layer + "]");

            MemorySegment noise = BiomeNoise.allocate(arena);
            BiomeNoise.mc(noise, 21);
            BiomeNoise.nptype(noise, 2);
            System.out.println("BiomeNoise: mc=" + BiomeNoise.mc(noise) + " nptype=" + BiomeNoise.nptype(noise));

            MemorySegment column = SeaLevelColumnNoiseBeta.allocate(arena);
            SeaLevelColumnNoiseBeta.contASample(column, 0.25);
            // Writes element 1 of the two-double maxSample array.
            SeaLevelColumnNoiseBeta.maxSample(column, 1, 1.5);
            System.out.println("SeaLevelColumnNoiseBeta: contASample=" + SeaLevelColumnNoiseBeta.contASample(column)
                + " maxSample[1]=" + SeaLevelColumnNoiseBeta.maxSample(column, 1));
        }
    }
}
