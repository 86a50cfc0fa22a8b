/*
 * Hosts the full-screen game view and reads the screen size and the shared "pref" preferences,
 * which other classes fetch through the getters. It also ties the game thread and a wake lock to
 * the pause/resume cycle. Each onResume acquires a new full wake lock that the next onPause
 * releases. onPause either stops the display's thread or, when the screen is off, only records
 * that the power button was used.
 */
package jp.norrilor.abaraya.penny;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.AdView;

public class MainActivity extends Activity {

	private PowerManager.WakeLock wakeLock;
	private AdView adView;
	private int screenWidth;
	private int screenHeight;
	private SharedPreferences pref;
	private boolean powerButtonFlag;
	
	
	//GET/SET-----------------------------------------------------
	public int getScreenWidth() {
			return screenWidth;
		}
		public int getScreenHeight() {
			return screenHeight;
		}
		public boolean isPowerButtonFlag() {
			return powerButtonFlag;
		}
		public SharedPreferences getPref() {
			return pref;
		}
	//------------------------------------------------------------

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//requestWindowFeatureでアクションバーを消去できる
		//getWindowオブジェクト->addFlags->FLAG_FULLSCREENで消えるようになる
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//preferenceオブジェクトの取得
		pref = getSharedPreferences("pref", MODE_PRIVATE);
		
		setContentView(R.layout.activity_main);
		
		
		//スクリーン情報取得
		WindowManager windowmanager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
		// Raw display size in pixels, read once at creation and exposed through the getters.
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		

		//ミュートキー(STREAM_MUSIC)を機能させる設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	}

	
	@Override
	protected void onPause() {
		//自動的にスレッドを終了するのではなく、ここで停止処理が必須
		super.onPause();
		
		//パワーボタンで閉じたかどうかで分岐
		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// With the screen still on, the thread flag is cleared and this method spins until the
		// thread ends, so the display's loop must check that flag to exit; the thread reference is
		// then dropped. With the screen off, the thread is not stopped here and only
		// powerButtonFlag is set.
		if(pm.isScreenOn()){
			//画面が点いたままpause状態になった場合
			GameDisplay displayView = findViewById(R.id.gameDisplay1);
			displayView.setThreadFlag(false);
			//スレッドが終了するまで待つ
			while (displayView.getThread().isAlive()) ;
			displayView.setThread(null);
			Log.d("debug", "onPause\ufffd\u0143X\ufffd\ufffd\ufffdb\ufffdh\ufffdI\ufffd\ufffd");
		}else{
			//パワーボタンが押された場合
			powerButtonFlag = true;
			Log.d("debug", "onPause\ufffd\u0142\u0202\u0242\ufffd\ufffd\ufffd\ufffd\u0202\ufffd");
		}
		
		//スリープモードによる停止の解除
		wakeLock.release();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		
		//描画用のホルダーを初期化し直す
		GameDisplay displayView = findViewById(R.id.gameDisplay1);
		// Re-initializes the display's surface holder when the activity returns from being
		// stopped.
		displayView.initHolder();
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		//パワーボタンフラグOFF
		powerButtonFlag = false;

		//スリープモードへの変遷を禁止する
		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// A fresh lock is created on each resume, matching the single release in onPause.
		wakeLock = pm.newWakeLock (PowerManager.FULL_WAKE_LOCK,"My Lock");
		wakeLock.acquire();

	}
	
	//画面を遷移する -------------------------------------------------------------------------------
	public void goToOption(){
		Intent intent = new Intent(this, OptionActivity.class);
		startActivity(intent);
		// finish() ends this activity, and OptionActivity starts a new MainActivity when it
		// closes.
		finish();
	}


}
