/*
 * Turns touches on the game view into scene changes and game actions. onTouch sees each raw touch
 * first and handles the three menu entries in scene 0. It returns false, so the view's
 * onTouchEvent then passes the same event to a GestureDetector, which calls the fling, long-press
 * and single-tap handlers here for scene 1, where the cylinder is fired, and for scene 2. Every
 * scene change here happens only while the shared ButtonTimer is active and switches it off, so
 * the touch that changes scene cannot also press something in the next one.
 */
package jp.norrilor.abaraya.penny;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

//コントロール
public class Controll implements GestureDetector.OnGestureListener,View.OnTouchListener{
	//表示系クラス
	private GameDisplay gd;
	//ゲームクラス
	private Game game;

	/**
	 * gd must already hold its Game, because the Game is fetched once here and kept.
	 */
	public Controll(GameDisplay gd) {
		//表示系のクラス受け取り
		this.gd = gd;
		//ゲームクラスを受け取り
		game = gd.getGame();
	}

	@Override
	//タッチした時の処理
	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) {
		ScreenAdjust sA = gd.getsA();
		// Only scene 0 reacts here. Each of the three menu entries' bounds is tested against the
		// touch through the ScreenAdjust that mainLoop rebuilds every frame.
		if (game.getScean() == 0 && gd.getbT().isActive()) {
			for (int i = 0; i < 3; i++) {
				//現在のシーンのボタンとタッチを判定
				if (sA.touchDetection(gd.getMenu().get(i).getX(),
						gd.getMenu().get(i).getY(),
						gd.getMenu().get(i).getSx(),
						gd.getMenu().get(i).getSy(), event)) {
					//当たったボタンで処理を分岐
					switch (i) {
					// Entry 0 starts scene 1 with a freshly initialised player, entry 1 flags
					// receiving and opens scene 2, and entry 2 hands over to MainActivity's option
					// screen without touching the scene or the timer.
					case 0:
						game.setScean(1);
						game.getPlayer().init();
						gd.getbT().setActive(false);
						break;
					case 1:
						game.setReceiving(true);
						game.setScean(2);
						gd.getbT().setActive(false);
						break;
					case 2:
						((MainActivity) gd.getContext()).goToOption();
						break;
					}
				}
			}
		}
		// Returning false lets the view's onTouchEvent run next, and that is what feeds the
		// gesture detector.
		return false;
	}

	@Override
	//フリックせずタッチした時の処理
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	//フリックした時の処理
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("debug", "Gesture:fling");
		// A fling with a living player in scene 1 re-initialises the cylinder, which resets the
		// combo and re-places the live round. It also sets rolling, which blocks shots in
		// onSingleTapUp.
		if (game.getScean() == 1 && game.getPlayer().isAlive()) {
			game.getGd().playSound(2);
			game.getCylinder().init();
		game.setRolling(true);
		}
		return false;
	}

	@Override
	//長押しした時の処理
	public void onLongPress(MotionEvent e) {
		Log.d("debug", "Gesture:LongPress");
		Player pl = game.getPlayer();
		if (game.getScean() == 1 && gd.getbT().isActive() && pl.isAlive()) {
			game.getCylinder().init();

			// The best score is raised first, so the value committed to preferences is never below
			// the current score. commit writes synchronously on this thread.
			if (pl.getScore() > pl.getBestScore()) {
				pl.setBestScore(pl.getScore());
			}

			SharedPreferences.Editor e2 = ((MainActivity) gd
					.getTotalContext()).getPref().edit();
			e2.putInt("bestScore", game.getPlayer().getBestScore());
			e2.commit();

			Log.d("debug","connect_active"+game.getPlayer().isCnActive());
			// sending is flagged only when cnActive is set; the return to scene 0 happens either
			// way.
			if(game.getPlayer().isCnActive()){
				game.setSending(true);
			}
			game.setScean(0);
			gd.getbT().setActive(false);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	//シングルタップを検出
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("debug", "Gesture:SingleTap");
		if (game.getScean() == 1 && gd.getbT().isActive()) {
			// While alive, a tap fires the current chamber unless the cylinder is rolling. Once
			// dead, a tap restarts the player and the cylinder, but only after the hit state has
			// cleared.
			if (game.getPlayer().isAlive()) {
				if (!game.isRolling()) {
					game.getCylinder().shot();
				}
			} else {
				if (!game.isHitting()) {
					game.getPlayer().init();
					game.getCylinder().init();
				}
			}
		}

		// This check runs after the scene 1 branch, which never changes scene, so one tap cannot
		// act in both.
		if (game.getScean() == 2 && gd.getbT().isActive()) {
			game.setScean(0);
			gd.getbT().setActive(false);
		}
		return false;
	}
}
