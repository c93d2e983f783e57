/*
 * Checks three step types over BitsliceState. Each step must change the state, and it must give
 * the same result whether it is passed null or empty byte arrays. Lanes must stay independent: two
 * states that differ only in bit 37 of their words must still differ only in that bit after the
 * step. States are filled word by word through reflection from seeded generators, so every run
 * sees the same values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class BitsliceStepTest {
    /**
     * Each declared field is treated as one 64-bit word, read and written through getLong and
     * setLong.
     */
    private static final Field[] WORDS = BitsliceState.class.getDeclaredFields();

    private static BitsliceState state(long seed, long laneMask, long laneSeed) throws Exception {
        Random random = new Random(seed);
        Random lane = new Random(laneSeed);
        BitsliceState state = new BitsliceState();
        for (Field word : WORDS) {
            // Bits outside laneMask come from the shared seed and bits inside it from the lane
            // seed. States built with the same seed but a different laneSeed therefore differ only
            // in the lane bits.
            word.setLong(state, (random.nextLong() & ~laneMask) | (lane.nextLong() & laneMask));
        }
        return state;
    }

    private static void check(Function<BitsliceState, Permutation> step) throws Exception {
        // A single lane: only bit 37 of each word.
        long lane = 1L << 37;
        BitsliceState before = state(1, lane, 2);
        BitsliceState a = state(1, lane, 2);
        BitsliceState b = state(1, lane, 2);
        BitsliceState other = state(1, lane, 3);
        step.apply(a).permute(null, null);
        step.apply(b).permute(new byte[0], new byte[0]);
        step.apply(other).permute(null, null);
        long changed = 0;
        long laneDiffers = 0;
        for (Field word : WORDS) {
            assertEquals(word.getName(), word.getLong(a), word.getLong(b));
            // Outside bit 37, the states that began with different lane bits must still be
            // identical.
            assertEquals(word.getName(), 0L, (word.getLong(a) ^ word.getLong(other)) & ~lane);
            changed |= word.getLong(a) ^ word.getLong(before);
            laneDiffers |= word.getLong(a) ^ word.getLong(other);
        }
        assertNotEquals(0L, changed);
        // Equality with the lane mask demands both that every difference lies in bit 37 and that
        // at least one word still differs there.
        assertEquals(lane, laneDiffers);
    }

    @Test
    public void eachStepIsDeterministicPerLane() throws Exception {
        check(KeccakRound::new);
        check(BitslicePermutation::new);
        check(BitsliceTransform::new);
    }
}
