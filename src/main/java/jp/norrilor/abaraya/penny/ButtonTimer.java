/*
 * Keeps input off for a set number of frames: each pass() counts one, and at the constructor's
 * count it calls setActive(true), which also zeroes the count.
 */
package jp.norrilor.abaraya.penny;

//シーン遷移の直後にボタンを無効にしておくタイマー
public class ButtonTimer {
	//有効になるまでのフレーム数
	private int frames;
	//経過フレーム数
	private int count;
	//入力を受け付けるかどうか 最初のフレームまでは無効
	private boolean active;

	public ButtonTimer(int frames) {
		this.frames = frames;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		count = 0;
	}

	//1フレーム経過 framesに達したら有効にする
	public void pass() {
		count++;
		if (count >= frames) {
			setActive(true);
		}
	}
}
