/*
 * Draws a text label centred on a point and exposes a rectangle around it for hit tests; the
 * rectangle is measured once from the paint, so the text and its size stay fixed.
 */
package jp.norrilor.abaraya.penny;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

//タッチできる文字ボタン (x, y)を中心に描く
public class TouchObject {
	private String text;
	private Paint p;
	//中心座標
	private int cX, cY;
	//タッチ判定の矩形（左上と幅、高さ）
	private int x, y, sx, sy;

	public TouchObject(String text, int textSize, int x, int y, Typeface font) {
		this.text = text;
		cX = x;
		cY = y;
		p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(font);
		p.setTextSize(textSize);
		p.setTextAlign(Paint.Align.CENTER);
		sx = (int) p.measureText(text);
		sy = (int) (p.descent() - p.ascent());
		this.x = x - sx / 2;
		this.y = y - sy / 2;
	}

	public int getX() { return x;}
	public int getY() { return y;}
	public int getSx() { return sx;}
	public int getSy() { return sy;}

	//文字を指定色で描画
	public void draw(Canvas canvas, int color) {
		p.setColor(color);
		// A baseline at cY - (ascent + descent) / 2 centres the glyph box: ascent -30 and descent
		// 8 put it 11 below cY.
		canvas.drawText(text, cX, cY - p.descent() + (-p.ascent() + p.descent()) / 2, p);
	}
}
