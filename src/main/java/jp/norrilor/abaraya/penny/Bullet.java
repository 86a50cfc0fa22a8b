/*
 * Holds one chamber of the cylinder: whether it carries the real round, whether it was fired
 * empty, its draw colour and its position; init puts it back to an unloaded, unfired gray cell.
 */
package jp.norrilor.abaraya.penny;

import android.graphics.Color;

//弾（セル）
public class Bullet {
	//実弾かどうか
	private boolean real;
	//撃ち終えた空のセルかどうか
	private boolean safe;
	//描画色 GRAYのセルは枠だけ描かれる
	private int color;
	//座標
	private int x, y;

	//弾を初期化
	public void init() {
		real = false;
		safe = false;
		color = Color.GRAY;
	}

	public boolean isReal() { return real;}
	public void setReal(boolean real) { this.real = real;}
	public void setSafe(boolean safe) { this.safe = safe;}
	public int getColor() { return color;}
	public void setColor(int color) { this.color = color;}
	public int getX() { return x;}
	public void setX(int x) { this.x = x;}
	public int getY() { return y;}
	public void setY(int y) { this.y = y;}
}
