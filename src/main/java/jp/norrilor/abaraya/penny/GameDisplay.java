/*
 * Hosts the game on a SurfaceView. Once the surface exists, it starts a thread that loads the menu
 * entries and bitmaps, then repeatedly steps the Game, renders a 540x960 off-screen bitmap and
 * scales that onto the surface. Other classes reach the objects it owns through its getters: the
 * Game, the ButtonTimer, the shared Paint and the per-frame ScreenAdjust that Controll uses.
 * Touches go to Controll, first as an OnTouchListener and then through the GestureDetector in
 * onTouchEvent. It also plays sound effects, releasing each MediaPlayer when it finishes.
 */
package jp.norrilor.abaraya.penny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

//ゲーム描画系
public class GameDisplay extends SurfaceView implements SurfaceHolder.Callback,Runnable,StaticData,MediaPlayer.OnCompletionListener{
	//スレッド関連
	private boolean threadFlag;
	private Thread thread;

	//サーフェイス関連
	private SurfaceHolder holder;
	private GestureDetector gestureDetector;
	private Controll controll;
	/**
	 * canvas draws into the off-screen bitmap. surfaceCanvas is the locked surface and is valid
	 * only between lockCanvas and unlockCanvasAndPost in mainLoop.
	 */
	private Canvas canvas,surfaceCanvas;
	private Bitmap bitmap;

	//描画関連
	private ArrayList<TouchObject> menu=new ArrayList<TouchObject>();
	/**
	 * Filled from nine drawables in run(), so it holds nulls until the render thread has loaded
	 * them.
	 */
	private Bitmap[][] img=new Bitmap[3][3];
	private Bitmap titleImg,filmC,bgImg;
	private MediaPlayer sound;
	private Context context;

	//リソース
	private Paint p;
	private ButtonTimer bT;
	private ScreenAdjust sA;
	private Game game;
	private GameDraw gameDraw;

	//フレーム管理
	private FPSManager fpsM;

	//コンストラクタ
	public GameDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		p = new Paint();
		game = new Game(this);
		
		initHolder();

		// The Game is created before this line because Controll's constructor reads it through
		// getGame().
		controll = new Controll(this);
		// The detector is fed from onTouchEvent, not by the listener.
		gestureDetector = new GestureDetector(context, controll);
		setOnTouchListener(controll);
		fpsM = new FPSManager(40);

		bT = new ButtonTimer(16);
	}

	// ゲッターセッター系
	public ArrayList<TouchObject> getMenu() {
		return menu;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Game getGame() {
		return game;
	}

	public Paint getP() {
		return p;
	}

	public Context getTotalContext() {
		return context;
	}

	public ButtonTimer getbT() {
		return bT;
	}

	public ScreenAdjust getsA() {
		return sA;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public Thread getThread() {
		return thread;
	}

	public boolean isThreadFlag() {
		return threadFlag;
	}

	public void setThreadFlag(boolean threadFlag) {
		this.threadFlag = threadFlag;
	}

	public Controll getControll() {
		return controll;
	}

	public FPSManager getFpsM() {
		return fpsM;
	}

	public Bitmap[][] getImg() {
		return img;
	}

	public Bitmap getTitleImg() {
		return titleImg;
	}

	public Bitmap getFilmC() {
		return filmC;
	}

	public Bitmap getBgImg() {
		return bgImg;
	}

	/**
	 * Runs on the thread started by surfaceCreated. Resources load here, before the loop, so the
	 * menu, img and sA are empty or null until then.
	 */
	public void run() {
		//リソースロード
		bitmap = Bitmap.createBitmap(540, 960,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),
				"cinecaption227.TTF");
		// p gets the sans-serif face; the asset font goes only to the menu entries.
		p.setTypeface(Typeface.SANS_SERIF);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);

		// Entries are added in the order Controll indexes them: 0 start, 1 online ranking, 2
		// option.
		menu.add(new TouchObject("GAME START", 40, 270, 500, font));
		menu.add(new TouchObject("ONLINE RANKING", 40, 270, 600,
				font));
		menu.add(new TouchObject("OPTION", 40, 270, 700, font));

		img[0][0] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.a0);
		img[0][1] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.a1);
		img[0][2] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.a2);
		img[1][0] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b0);
		img[1][1] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b1);
		img[1][2] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b2);
		img[2][0] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c0);
		img[2][1] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c1);
		img[2][2] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c2);

		titleImg = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.title);
		bgImg=BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bg);
		// The film strip is 1080x40. Holes 22 px wide start every fs = 1080/20 = 54 px and run
		// from y=6 to y=34, so holes 0 to 19 (the last at x=1026) fit and the rest fall outside
		// the bitmap.
		int h = 40;
		int fw = 22;
		int fh = 6;
		int fs = (1080 / 20);
		int fx = 0;
		Bitmap film = Bitmap.createBitmap(1080, h, Bitmap.Config.ARGB_8888);
		Canvas canvasFilm = new Canvas(film);
		p.setColor(Color.BLACK);
		canvasFilm.drawRect(0, 0, 1080, h, p);
		p.setColor(Color.WHITE);
		for (int i = 0; i < 30; i++) {
			canvasFilm.drawRoundRect(new RectF(fs * i + fx, fh, fs * i + fx + fw,
					h - fh), 5.0f, 5.0f, p);
		}

		// The mask uses the same geometry with the colours swapped, a white strip with black
		// holes, so its pixels line up with the film.
		Bitmap filmMask = Bitmap.createBitmap(1080, h, Bitmap.Config.ARGB_8888);
		Canvas canvasFilmMask = new Canvas(filmMask);
		p.setColor(Color.WHITE);
		canvasFilmMask.drawRect(0, 0, 1080, h, p);
		p.setColor(Color.BLACK);
		for (int i = 0; i < 30; i++) {
			canvasFilmMask.drawRoundRect(new RectF(fs * i + fx, fh, fs * i + fx + fw,
					h - fh), 5.0f, 5.0f, p);
		}

		// Mask pixels that are exactly black become transparent, which leaves a black strip with
		// see-through holes. Anti-aliased hole edges are not pure black, so they keep the film's
		// colour.
		filmC=createTransparentBitmap(film, filmMask, Color.BLACK);

		gameDraw=new GameDraw(this);

		// Loops until threadFlag is cleared. While MainActivity reports its power-button flag, no
		// frames are run.
		while (threadFlag) {
			if (!((MainActivity) context).isPowerButtonFlag()) {
				mainLoop();
			}
		}
	}

	public void mainLoop(){
		//ゲーム稼動
		game.runGame();
		// The button timer is advanced once per frame, and only while it is inactive.
		if (!bT.isActive()) {
			bT.pass();
		}
		//サーフェイスキャンバス取得
		surfaceCanvas = holder.lockCanvas();

		//描画
		gameDraw.Draw();

		// 画面に合わせてサイズ調整
		int sW = ((MainActivity) context).getScreenWidth();
		int sH = ((MainActivity) context).getScreenHeight();
		// A fresh ScreenAdjust each frame follows the current screen size, and Controll reads this
		// field for its hit tests.
		sA = new ScreenAdjust(sW, sH);
		Rect src = new Rect(0, 0,
				540, 960);
		// The destination is the 540x960 source scaled by the width and height ratios and shifted
		// by the offsets. For example, ratio 2 with zero offset fills 1080x1920.
		Rect dst = new Rect(
				sA.getOffsetW(), sA.getOffsetH(), (int) (540 * sA
						.getNowRatioW() + sA.getOffsetW()), (int) (960 * sA
						.getNowRatioH() + sA.getOffsetH()));
		surfaceCanvas.drawBitmap(bitmap, src, dst, null);
		//サーフェイスを解放
		holder.unlockCanvasAndPost(surfaceCanvas);
		try {
			// Sleeps for the nanoseconds that fpsM.state() returns; an interrupt simply ends the
			// wait early.
			TimeUnit.NANOSECONDS.sleep(fpsM.state());
		} catch (InterruptedException e) {
		}
	}
	public void initHolder(){
		holder = getHolder();
		//サーフェイス状態のコールバックをセット
		holder.addCallback(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Each surface creation sets threadFlag and starts a new render thread running run().
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		threadFlag = true;
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored and true is always returned, so the view keeps
		// receiving the rest of each gesture after the down event.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released through the callback's own argument, so an older player is still
		// released even after sound has been overwritten by a newer one.
		stopSound(mp);
	}

	//音楽の解除
	public void stopSound(MediaPlayer mp) {
		// Any exception from stop, clearing the listener or release is swallowed here.
		try {
			mp.stop();
			mp.setOnCompletionListener(null);
			mp.release();
		} catch (Exception e) {
		}
	}


	/**
	 * Index 0 plays R.raw.shot, used for a live round in Cylinder.shot; 1 plays R.raw.miss for a
	 * blank; 2 plays R.raw.roll on a fling. Each call creates a new MediaPlayer, so sounds can
	 * overlap.
	 */
	public void playSound(int soundIndex) {
		switch (soundIndex) {
		case 0:
			sound = MediaPlayer.create(context, R.raw.shot);
			break;
		case 1:
			sound = MediaPlayer.create(context, R.raw.miss);
			break;
		case 2:
			sound = MediaPlayer.create(context, R.raw.roll);
			break;
		}
		sound.start();
		sound.setOnCompletionListener(this);
	}

	//マスク色の部分を透明にしたビットマップを作成
	private Bitmap createTransparentBitmap(Bitmap src, Bitmap mask,
			int maskColor) {
		// Returns null when either bitmap is null or their sizes differ. Otherwise it compares the
		// two bitmaps pixel by pixel, as row-major arrays of w*h ARGB ints.
		Bitmap b = null;
		if (src != null && mask != null) {
			final int w = src.getWidth();
			final int h = src.getHeight();
			if (w == mask.getWidth() && h == mask.getHeight()) {
				final int length = w * h;
				final int[] srcPixels = new int[length];
				final int[] maskPixels = new int[length];
				final int[] newPixels = new int[length];
				src.getPixels(srcPixels, 0, w, 0, 0, w, h);
				mask.getPixels(maskPixels, 0, w, 0, 0, w, h);
				for (int i = 0; i < length; i++) {
					// A pixel equal to maskColor in the mask becomes 0, which is fully
					// transparent; every other pixel copies the source pixel, alpha included.
					newPixels[i] = (maskPixels[i] == maskColor) ? 0
							: srcPixels[i];
				}
				b = Bitmap.createBitmap(newPixels, w, h,
						Bitmap.Config.ARGB_8888);
			}
		}
		return b;
	}
}
