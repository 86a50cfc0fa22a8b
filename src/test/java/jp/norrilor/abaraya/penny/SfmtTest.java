/*
 * Checks Sfmt against five known outputs for seed 1234, and that NextInt(6) spreads 2000 draws
 * over all six values.
 */
package jp.norrilor.abaraya.penny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SfmtTest {

	@Test
	public void seed1234GivesKnownOutputs() {
		long[] known = { 3440181298L, 1564997079L, 1510669302L, 2930277156L, 1452439940L };
		Sfmt sfmt = new Sfmt(1234);
		for (long u : known) {
			// NextInt(65536) is the output's top 16 bits
			assertEquals(u >>> 16, sfmt.NextInt(65536));
		}
	}

	@Test
	public void nextIntCoversZeroToNMinusOne() {
		Sfmt sfmt = new Sfmt(-7);
		int[] seen = new int[6];
		// more than one regeneration of the 624 words
		for (int i = 0; i < 2000; i++) {
			seen[sfmt.NextInt(6)]++;
		}
		for (int count : seen) {
			// About 333 are expected per value, so 200 leaves a wide margin.
			assertTrue(count > 200);
		}
	}
}
