/*
 * Generates pseudo-random integers with SFMT-19937. The constructor seeds 624 words and fixes the
 * period. nextInt32 hands the words out in order and rebuilds the whole state through genRandAll
 * once all are used. NextInt scales one word into 0..n-1. Each 128-bit element is rewritten in
 * place from itself, a partner POS1 ahead and the two elements written just before it.
 */
package jp.norrilor.abaraya.penny;

//乱数生成器 SFMT-19937 (SIMD-oriented Fast Mersenne Twister)
public class Sfmt {
	//128ビット要素の数と、32ビット語の数
	private static final int N = 156;
	private static final int N32 = N * 4;
	private static final int POS1 = 122;
	private static final int SL1 = 18;
	private static final int SL2 = 1;
	private static final int SR1 = 11;
	private static final int SR2 = 1;
	private static final int[] MSK = { 0xdfffffef, 0xddfecb7f, 0xbffaffff, 0xbffffff6 };
	private static final int[] PARITY = { 0x00000001, 0x00000000, 0x00000000, 0x13c9e684 };

	//内部状態 128ビット要素iの語jは sfmt[4 * i + j]（jが小さいほど下位）
	private int[] sfmt = new int[N32];
	private int idx;

	public Sfmt(int seed) {
		sfmt[0] = seed;
		for (int i = 1; i < N32; i++) {
			// Each word comes from the one before by xor-shift, multiply and adding its index; int
			// overflow simply wraps modulo 2^32.
			sfmt[i] = 1812433253 * (sfmt[i - 1] ^ (sfmt[i - 1] >>> 30)) + i;
		}
		// With idx at the end, the first output forces a full regeneration.
		idx = N32;
		periodCertification();
	}

	//0からn-1までの乱数
	public int NextInt(int n) {
		// The unsigned word is multiplied by n and the upper 32 bits are kept: 0x80000000 with n =
		// 6 gives 3.
		return (int) (((nextInt32() & 0xffffffffL) * n) >>> 32);
	}

	//32ビットの出力を順に返す
	private int nextInt32() {
		if (idx >= N32) {
			genRandAll();
			idx = 0;
		}
		return sfmt[idx++];
	}

	//周期を保証するため、PARITYとの内積が1になるよう状態を直す
	private void periodCertification() {
		int inner = 0;
		for (int i = 0; i < 4; i++) {
			inner ^= sfmt[i] & PARITY[i];
		}
		// Folds the 32 bits down so bit 0 holds their parity.
		for (int i = 16; i > 0; i >>= 1) {
			inner ^= inner >>> i;
		}
		if ((inner & 1) == 1) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			for (int work = 1; work != 0; work <<= 1) {
				if ((work & PARITY[i]) != 0) {
					sfmt[i] ^= work;
					return;
				}
			}
		}
	}

	//全要素を一度に作り直す
	private void genRandAll() {
		int r1 = 4 * (N - 2);
		int r2 = 4 * (N - 1);
		for (int i = 0; i < N; i++) {
			// Past N - POS1 the partner index wraps to an element already rewritten in this pass.
			doRecursion(4 * i, 4 * ((i + POS1) % N), r1, r2);
			r1 = r2;
			r2 = 4 * i;
		}
	}

	//a = a ^ (a << SL2*8) ^ ((b >> SR1) & MSK) ^ (c >> SR2*8) ^ (d << SL1)
	private void doRecursion(int a, int b, int c, int d) {
		long al = word64(a);
		long ah = word64(a + 2);
		long cl = word64(c);
		long ch = word64(c + 2);
		long xl = al << (SL2 * 8);
		long xh = (ah << (SL2 * 8)) | (al >>> (64 - SL2 * 8));
		long yl = (cl >>> (SR2 * 8)) | (ch << (64 - SR2 * 8));
		long yh = ch >>> (SR2 * 8);
		int[] x = { (int) xl, (int) (xl >>> 32), (int) xh, (int) (xh >>> 32) };
		int[] y = { (int) yl, (int) (yl >>> 32), (int) yh, (int) (yh >>> 32) };
		for (int j = 0; j < 4; j++) {
			sfmt[a + j] = sfmt[a + j] ^ x[j] ^ ((sfmt[b + j] >>> SR1) & MSK[j]) ^ y[j]
					^ (sfmt[d + j] << SL1);
		}
	}

	//語kとk+1を64ビットにまとめる（k+1が上位）
	private long word64(int k) {
		return (sfmt[k] & 0xffffffffL) | ((long) sfmt[k + 1] << 32);
	}
}
