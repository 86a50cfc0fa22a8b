/*
 * Renders one frame of the game onto a shared Canvas laid out in 540x960 units. It picks the
 * title, play or ranking screen from the game's scene number. The constructor copies the canvas,
 * paint, game and controller references from the display once. Every helper draws with that single
 * Paint, so each helper sets its own color, size, style and alignment before drawing. A frame
 * counter, advanced at the end of each scene, drives both the film-strip scroll on the play screen
 * and the flicker cadence of the title animation.
 */
package jp.norrilor.abaraya.penny;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Date;

//ゲームのグラフィックに関するloopで行う描画処理
public class GameDraw implements StaticData {

	private Canvas canvas;
	private Paint p;
	private Game game;
	private GameDisplay gd;
	private Controll controll;

	//コンストラクタ
	public GameDraw(GameDisplay gd) {
		this.gd = gd;
		// These references are read once here, so a later replacement of the display's canvas or
		// paint object is not seen by this class.
		this.canvas = gd.getCanvas();
		this.p = gd.getP();
		this.game = gd.getGame();
		this.controll = gd.getControll();
	}

	/**
	 * Seeded from the current time in milliseconds cast to int. It drives the jitter, the noise
	 * points and the scratch position in drawCinema.
	 */
	private Sfmt sfmt = new Sfmt((int) (new Date().getTime()));
	/**
	 * Frame counter shared by all scenes. Draw increments it once per frame, the play scene wraps
	 * it to 0 at 540, and drawCinema uses it for its every-8th and every-16th frame updates.
	 */
	private int time;
	private float line;
	final private int MAXPOINT = 400;
	/**
	 * Noise point positions, regenerated together every 8 frames and redrawn unchanged in between,
	 * so the grain holds still for 8 frames at a time.
	 */
	private float[] pointX = new float[MAXPOINT];
	private float[] pointY = new float[MAXPOINT];
	/**
	 * Title image jitter offsets, refreshed on the same 8-frame cadence as the noise points.
	 */
	private float shakeX;
	private float shakeY;
	

	/**
	 * Each scene block is a separate if. A scene value other than 0, 1 or 2 draws nothing and
	 * leaves the counter unchanged.
	 */
	public void Draw() {

		//タイトル画面-------------------------------------------------------------
		if (game.getScean() == 0) {

			//BGの描画
			p.setColor(Color.BLACK);
			// Clears the full 540x960 layout to black before the animated title band is drawn over
			// it.
			canvas.drawRect(new Rect(0, 0, 540, 960), p);
			
			
			drawCinema(150f);
			
			p.setColor(Color.WHITE);
			p.setTextSize(22);
			drawTextLeft("BEST SCORE: " + game.getPlayer().getBestScore(), 10, 100);
			drawTextLeft("DEAD: " + game.getPlayer().getTotalDead(), 10, 124);
			//メニュー画面の描画
			gd.getMenu().get(0).draw(canvas, Color.WHITE);
			gd.getMenu().get(1).draw(canvas, Color.WHITE);
			gd.getMenu().get(2).draw(canvas, Color.WHITE);
			
			time++;
		}
		
		//ゲーム画面-------------------------------------------------------------
		if (game.getScean() == 1) {

			//BGの描画
			canvas.drawBitmap(gd.getBgImg(), 0, 0, p);

			//弾倉を描画
			drawCylinder();

			
			// Wraps the counter so the film strips, drawn at x = -time, scroll left one pixel per
			// frame and restart every 540 frames. For example, at time 100 the strips start at x =
			// -100.
			if (time >= 540) time = 0;
			//フィルム外枠の描画
			canvas.drawBitmap(gd.getFilmC(), -time, 20, p);
			canvas.drawBitmap(gd.getFilmC(), -time, 460, p);
			
			int frameX = 70;
			int frameY = 60;
			int frameH = 400;
			p.setColor(Color.BLACK);
			// Black backdrop for the picture area between y 60 and 460. It is drawn after the film
			// strips, so it covers anything they draw in that band.
			canvas.drawRect(0, frameY, 540, 460, p);
			//フィルムフレーム灰色側描画
			p.setColor(Color.parseColor("#333333") );
			canvas.drawRect(0, frameY, 40, 460, p);
			canvas.drawRect(500, frameY, 540, 460, p);
			
			//プレイヤーの描画
			canvas.drawBitmap(gd.getImg()[game.getPlayer().getType()][game.getPlayer().getState()], 
					frameX, 
					frameY, p);
			
			//スコアの描画
			drawScore(300f, 550f);
			
			//メッセージウィンドウの描画
			drawMessageWindow(790, 4, 5, 75);
			
			//ヒットエフェクトの描画
			if(game.isHitting()){
				// The red hit flash is drawn after the player image, so it fully hides the player
				// in the area from (70,60) to (470,460) while the game reports a hit.
				p.setColor(Color.RED);
				canvas.drawRect(new Rect(frameX, frameY, 470, frameY + frameH), p);
			}
			
			//プレイヤーのDEAD描画
			if (!game.getPlayer().isAlive()) {
				// The dead image index is set after this frame's player image was drawn, so it
				// first appears on the next frame.
				game.getPlayer().setState(2);
			}
			
			time++;
		}

		//ランキング画面-------------------------------------------------------------
		if (game.getScean() == 2) {

			//BGの描画
			p.setColor(Color.BLACK);
			canvas.drawRect(new Rect(0, 0, 540, 960), p);
			
			drawCinema(150f);
			
			p.setColor(Color.WHITE);
			p.setTextSize(22);
			drawTextLeft("ONLINE RANKING", 10, 124);
			
			//ランキング文字列を描画
			p.setColor(Color.WHITE);
			p.setTextSize(30);
			// One line per ranking slot, 50 pixels apart starting at y 460, so slot 2 sits at y
			// 560.
			for (int i = 0; i < game.RANKING_MAX; i++) {
				drawTextLeft(game.getRanking()[i] + "", 10, 460 + 50 * i);
			}
			
			time++;
		}

	}

/*---------------------------------------------------------------------------------*/
//個別描画メソッド定義
/*---------------------------------------------------------------------------------*/

	
	
	//FPS描画メソッド
	public void drawFPS(){
		//デバッグ用FPS----------------------------------------------------------------------
				p.setColor(Color.RED);
				p.setTextSize(20);
				drawTextCenter("FPS:" + gd.getFpsM().getFps(), 40f, 20f);
				
		//-----------------------------------------------------------------------------------
	}
	
	/**
	 * Treats y as the vertical middle of the text rather than its baseline: the baseline becomes y
	 * + (-ascent - descent) / 2. With ascent -20 and descent 5 the baseline is y + 7.5, so the
	 * glyphs span y - 12.5 to y + 12.5. The Left and Right variants use the same formula and
	 * differ only in horizontal alignment.
	 */
	public void drawTextCenter(String str, float x, float y) {
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(str, x, y
				- p.descent()
				+ (-p.ascent() + p.descent()) / 2, p);
	}
	
	public void drawTextLeft(String str, float x, float y) {
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(str, x, y
				- p.descent()
				+ (-p.ascent() + p.descent()) / 2, p);
	}
	
	public void drawTextRight(String str, float x, float y) {
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(str, x, y
				- p.descent()
				+ (-p.ascent() + p.descent()) / 2, p);
	}
	

	//正方形の枠線を描画するメソッド
	public void drawFrame(float sx, float sy, float band, float shift){
		
		// Draws five nested rectangles around a 400x400 square at (sx, sy), each painting over the
		// middle of the previous one, which leaves alternating black and white rings of width
		// band. shift widens only the three outer rectangles, so the third, black ring shows as a
		// strip shift pixels wide and vanishes when shift is 0. For example, with band 5 and shift
		// 0 the edges sit 20, 15, 10, 10 and 5 pixels outside the square.
		p.setColor(Color.BLACK);
		canvas.drawRect(sx - band * 4 - shift, 	sy - band * 4 - shift,
				sx + 400 + band *4 + shift , sy + 400 + band *4 + shift, p);
		p.setColor(Color.WHITE);
		canvas.drawRect(sx - band * 3 - shift, sy - band * 3 - shift, 
				sx + 400 + band *3 + shift, sy + 400 + band *3 + shift, p);
		p.setColor(Color.BLACK);
		canvas.drawRect(sx - band * 2 - shift, sy - band * 2 - shift, 
				sx + 400 + band *2 + shift, sy + 400 + band *2 + shift, p);
		p.setColor(Color.WHITE);
		canvas.drawRect(sx - band * 2, sy - band * 2, 
				sx + 400 + band *2, sy + 400 + band *2, p);
		p.setColor(Color.BLACK);
		canvas.drawRect(sx - band, sy - band, 
				sx + 400 + band , sy + 400 + band , p);
	}
	
	
	//メッセージウィンドウを描画するメソッド
	public void drawMessageWindow(float startY, float strokeWidth, float lineGap, float height){
		//ウインドウの描画
		p.setColor(Color.BLACK);
		// The window spans the full 540 width from startY down by height pixels. The play scene's
		// call (790, 4, 5, 75) gives a window from 790 to 865 with rules at 785 and 870.
		canvas.drawRect(0, startY, 540, startY + height, p);
		//枠線の描画
		p.setStrokeWidth(strokeWidth);
		// The rules reuse the black color just set and a temporary stroke width, which is reset to
		// 1 afterwards because the Paint is shared.
		canvas.drawLine(0, startY - lineGap, 540, startY - lineGap, p);
		canvas.drawLine(0, startY + lineGap + height, 540, startY + lineGap + height, p);
		p.setStrokeWidth(1);
		
		//メッセージの描画
		if(game.getPlayer().isAlive()){
			// A living player sees the shot/roll and send hints on two lines, at one third and two
			// thirds of the window height. After death, a single retry hint is centered instead.
			p.setColor(Color.WHITE);
			p.setTextSize(22);
			drawTextCenter(game.getContext().getString(R.string.navi_shot) + "  /  " + game.getContext().getString(R.string.navi_roll) , 270, startY + height/3);
			drawTextCenter(game.getContext().getString(R.string.navi_send), 270, startY + height/3*2);
		}else{
			p.setColor(Color.WHITE);
			p.setTextSize(22);
			drawTextCenter(game.getContext().getString(R.string.navi_retry), 270, startY + height/2);
		}
	}
	

	//弾丸描画メソッド
	public void drawCylinder(){

		// For each cylinder slot, a black outline of radius 33 is drawn, then a filled disc of
		// radius 20 in the bullet's color unless that color is gray, so gray slots show as empty
		// rings.
		for (int i = 0; i < Cylinder.MAX; i++) {
			//変数を抽出
			float x = game.getCylinder().getBullet()[i].getX();
			float y = game.getCylinder().getBullet()[i].getY();
			
			//まず、外の黒円を丸で描く
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(4);
			p.setColor(Color.BLACK);
			canvas.drawCircle(x, y, 33, p);
			//次に色の丸を内側に
			p.setStyle(Paint.Style.FILL);
			p.setColor(game.getCylinder().getBullet()[i].getColor());

			if( game.getCylinder().getBullet()[i].getColor() != Color.GRAY)canvas.drawCircle(x, y, 20, p);

			// Only the stroke width is restored here; the style is left at FILL after the loop.
			p.setStrokeWidth(1);
		}

	}

	
	//スコア描画メソッド
	public void drawScore(float sx, float sy){
		
		p.setColor(Color.RED);
		p.setTextSize(22);
		drawTextLeft("SCORE", sx, sy);
		p.setColor(Color.BLACK);
		p.setTextSize(50);
		drawTextLeft("$ " + game.getPlayer().getScore(), sx, sy + 50);
		
		p.setColor(Color.RED);
		p.setTextSize(22);
		drawTextLeft("NEXT", sx, sy + 100);
		p.setColor(Color.BLACK);
		p.setTextSize(50);
		drawTextLeft("$ " + game.getPlayer().getReward(), sx, sy + 150);
		
		p.setTextSize(22);
		p.setColor(Color.GRAY);
		drawTextLeft("TRY:" + (game.getPlayer().getTryCount() + 1) + " * COMBO:" + (game.getPlayer().getCombo() + 1), sx, sy + 200);
	}
	
	
	
	public void drawCinema(float startY){
		
		// The frame is 408 by 226, and startX centers it horizontally at (540 - 408) / 2 = 66.
		float frameWidth = 480 - 72;
		float frameHeight = 270 - 44;
		
		float startX = (540 - frameWidth) / 2;
		// startY moves up 37 pixels for the title bitmap, while the white band is drawn back at
		// the original startY. With startY 150 the band spans 150 to 376 and the bitmap's top sits
		// at 113 plus the jitter.
		startY = startY - 37;
		
		p.setColor(Color.WHITE);
		canvas.drawRect(0, startY + 37, 540, startY + 37 + frameHeight, p);
		
		// Every 8th frame the jitter offsets and all 400 noise points are re-rolled. The points
		// spread over the full width and the band's height.
		if(time % 8 == 0){
			shakeX = sfmt.NextInt(6)-3;
			shakeY = sfmt.NextInt(6)-3;
			//散布点
			for(int i=0; i < MAXPOINT; i++){
				pointX[i] = sfmt.NextInt(540);
				pointY[i] = sfmt.NextInt((int)frameHeight) + startY + 37;
			}
			
		}
		canvas.drawBitmap(gd.getTitleImg(), shakeX + startX, shakeY + startY, p);
		
		p.setColor(Color.BLACK);
		//散布点
		for(int i=0; i < MAXPOINT; i++){
			canvas.drawPoint(pointX[i], pointY[i], p);
		}
		
		//ひっかき
		if(time % 16 == 0){
			line = sfmt.NextInt(540);
			p.setColor(Color.BLACK);
			canvas.drawLine(line, startY + 37, line, startY + 37 + frameHeight, p);
		}
		
		//フィルム影
		p.setColor(Color.BLACK);
		canvas.drawRect(new RectF(0,startY + 37, 540, shakeY + startY), p);
		canvas.drawRect(new RectF(0,startY + frameHeight + 37, 540, startY + frameWidth + shakeY), p);
	}

	
	//デバッグ用ユーティリティ-------------------------------------------------------------
	

	//テキストのステータスを取得する
	public void debugTextState(){
		// Logs the shared Paint's font metrics at its current text size; the ascent and descent
		// values feed the text helpers' baseline formula.
		Log.d("debug", "FM ascent :" + p.getFontMetrics().ascent);
		Log.d("debug", "FM descent :" + p.getFontMetrics().descent);
		Log.d("debug", "FM top :" + p.getFontMetrics().top);
		Log.d("debug", "FM leading :" + p.getFontMetrics().leading);
		Log.d("debug", "FM bottom :" + p.getFontMetrics().bottom);
		Log.d("debug", "FM xx ascent :" + p.ascent());
		Log.d("debug", "FM xx descent :" + p.descent());
	}
}
