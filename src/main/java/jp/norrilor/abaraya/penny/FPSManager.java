/*
 * Paces a loop: state() returns the nanoseconds to sleep so each frame spans SECOND / fps, and
 * about once a second turns the frames counted into the rate getFps returns.
 */
package jp.norrilor.abaraya.penny;

//フレームレート管理
public class FPSManager {
	private static final long SECOND = 1000000000L;
	//1フレームの長さ（ナノ秒）
	private long frameTime;
	//現在のフレームの開始時刻
	private long last;
	//計測区間の開始時刻とフレーム数
	private long start;
	private int frames;
	//実際のFPS
	private int fps;

	public FPSManager(int fps) {
		frameTime = SECOND / fps;
		last = System.nanoTime();
		start = last;
	}

	//次のフレームまで待つ時間（ナノ秒）を返す
	public long state() {
		long now = System.nanoTime();
		long wait = Math.max(0, frameTime - (now - last));
		// The next frame is timed from the planned wake-up, not the actual one.
		last = now + wait;
		frames++;
		if (last - start >= SECOND) {
			fps = (int) (frames * SECOND / (last - start));
			frames = 0;
			start = last;
		}
		return wait;
	}

	public int getFps() {
		return fps;
	}
}
