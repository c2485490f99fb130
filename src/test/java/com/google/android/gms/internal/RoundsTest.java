/*
 * Checks eight round objects that are all built over one shared state object. Each round is run
 * once with null byte arrays, and the test compares every declared long field of the state before
 * and after the run. The first test asserts that a round changes the state and gives the same
 * words again from the same seed. The second test asserts that a round treats every bit position
 * on its own: it splices two random states bit by bit with a mask and expects the output to splice
 * the same way.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RoundsTest {
    /**
     * Both tests read and write the words by index into this one array, so the same field order is
     * used throughout a run. Every field is handled with setLong/getLong.
     */
    private static final Field[] WORDS = zzbz.class.getDeclaredFields();
    /**
     * Bits set here are taken from the state seeded 1, and clear bits from the state seeded 2.
     */
    private static final long MASK = 0x0123456789ABCDEFL;

    /**
     * All eight rounds share the state passed in, so run picks one round by index and the other
     * seven are built but never called.
     */
    private static List<hr> rounds(zzbz state) {
        return Arrays.asList(new BitsliceRound(state), new iu(state), new la(state), new lc(state), new ld(state),
                new le(state), new lg(state), new ln(state));
    }

    /**
     * The same seed always fills the same words, so a test rebuilds an identical state instead of
     * copying one.
     */
    private static zzbz state(long seed) throws Exception {
        Random random = new Random(seed);
        zzbz state = new zzbz();
        for (Field word : WORDS) {
            word.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(zzbz state) throws Exception {
        long[] words = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            words[i] = WORDS[i].getLong(state);
        }
        return words;
    }

    /** Runs round number n on the state; the byte arrays are null, so a round that read them would fail. */
    private static long[] run(int n, zzbz state) throws Exception {
        rounds(state).get(n).a(null, null);
        return words(state);
    }

    @Test
    public void eachRoundMixesTheStateAloneAndTheSameWayEachTime() throws Exception {
        for (int n = 0; n < 8; n++) {
            long[] before = words(state(7));
            long[] after = run(n, state(7));
            // A round that left every word unchanged fails here.
            assertFalse("round " + n, Arrays.equals(before, after));
            assertArrayEquals("round " + n, after, run(n, state(7)));
        }
    }

    @Test
    public void eachRoundWorksOnEveryBitSliceApart() throws Exception {
        for (int n = 0; n < 8; n++) {
            long[] a = run(n, state(1));
            long[] b = run(n, state(2));
            zzbz mixed = new zzbz();
            long[] wordsA = words(state(1));
            long[] wordsB = words(state(2));
            for (int i = 0; i < WORDS.length; i++) {
                // Each word of the spliced state keeps the MASK bits of state 1 and the remaining
                // bits of state 2.
                WORDS[i].setLong(mixed, (wordsA[i] & MASK) | (wordsB[i] & ~MASK));
            }
            long[] result = run(n, mixed);
            for (int i = 0; i < WORDS.length; i++) {
                assertTrue("round " + n + " word " + WORDS[i].getName(),
                        result[i] == ((a[i] & MASK) | (b[i] & ~MASK)));
            }
        }
    }
}
