package jp.norrilor.abaraya.penny;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's part that Android plays on a device: a drawable surface, its creation, sound and touches. */
public class Host {

	/** A SurfaceView whose holder hands out a Canvas over a screen-sized Bitmap. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		static Bitmap screen;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				if (screen == null) {
					MainActivity activity = (MainActivity) realView.getContext();
					screen = Bitmap.createBitmap(activity.getScreenWidth(), activity.getScreenHeight(),
							Bitmap.Config.ARGB_8888);
				}
				return new Canvas(screen);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Launches MainActivity as its launcher would; sounds get a length so that they can play. */
	static ActivityController<MainActivity> launch() {
		Surface.screen = null;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static GameDisplay display(MainActivity activity) {
		return (GameDisplay) activity.findViewById(R.id.gameDisplay1);
	}

	/** What Android does when the window shows: the holder's callbacks hear that the surface exists. */
	static void showSurface(GameDisplay gd) {
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) gd.getHolder()).getCallbacks()) {
			callback.surfaceCreated(gd.getHolder());
		}
	}

	static void frames(GameDisplay gd, int n) {
		for (int i = 0; i < n; i++) {
			gd.mainLoop();
		}
	}

	/** GAME START tapped once the button timer has armed, then armed again for the game scene. */
	static void startGame(GameDisplay gd) {
		frames(gd, 16);
		tap(gd, 270, 500);
		frames(gd, 16);
	}

	/** Puts the real round in chamber k. */
	static void realAt(GameDisplay gd, int k) {
		for (int i = 0; i < Cylinder.MAX; i++) {
			gd.getGame().getCylinder().getBullet()[i].setReal(i == k);
		}
	}

	static void shoot(GameDisplay gd) {
		tap(gd, 270, 700);
		frames(gd, 1);
	}

	/** A tap at a point of the 540x960 canvas, mapped to the screen as ScreenAdjust maps it. */
	static void tap(GameDisplay gd, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(gd, t, MotionEvent.ACTION_DOWN, x, y);
		touch(gd, t, MotionEvent.ACTION_UP, x, y);
	}

	static void fling(GameDisplay gd) {
		long t = SystemClock.uptimeMillis();
		touch(gd, t, MotionEvent.ACTION_DOWN, 270, 700);
		for (int i = 1; i <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			touch(gd, t, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 270, 700 - 60 * i);
		}
	}

	static void longPress(GameDisplay gd) {
		long t = SystemClock.uptimeMillis();
		touch(gd, t, MotionEvent.ACTION_DOWN, 270, 700);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(gd, t, MotionEvent.ACTION_UP, 270, 700);
	}

	private static void touch(GameDisplay gd, long downTime, int action, float x, float y) {
		ScreenAdjust sA = gd.getsA();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				x * sA.getNowRatioW() + sA.getOffsetW(), y * sA.getNowRatioH() + sA.getOffsetH(), 0);
		gd.dispatchTouchEvent(e);
		e.recycle();
	}
}
