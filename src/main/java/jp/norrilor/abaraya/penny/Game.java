/*
 * Holds the game's state and per-frame logic: GameDisplay's render thread calls runGame each
 * frame, which calls player.calcReward and advances whichever of the rolling, hitting, sending and
 * receiving flags Controll or Cylinder have raised. Player and Cylinder are created here, Player
 * first because Cylinder's constructor resets the player's combo.
 */
package jp.norrilor.abaraya.penny;

import android.content.Context;
import android.util.Log;

//ゲーム本体
public class Game implements StaticData{
	//シーンを決めるインデックス
	private int scean;
	//プレイヤー
	private Player player;
	//弾倉
	private Cylinder cylinder;
	//弾倉を回すカウンター
	private int count;
	//中心座標
	private int cX = 170, cY = 640;
	//半径
	private int r = 80;
	//弾（セル）ごとの角度
	private int d = 360 / Cylinder.MAX;
	//ランキングの数
	final int RANKING_MAX = 8;
	//ランキングの文字列
	private String[] ranking = new String[RANKING_MAX];
	//弾倉が回転を開始するトリガー
	private boolean rolling;
	//衝突判定のトリガー
	private boolean hitting;
	//スコアを送信するトリガー
	private boolean sending;
	//スコアを受信するトリガー
	private boolean receiving;
	//描画クラスの参照
	private GameDisplay gd;
	//コンテキスト
	private Context context;

	public Game(GameDisplay gd) {
		this.gd = gd;
		context=gd.getContext();
		scean = 0;
		player = new Player(this);
		cylinder = new Cylinder(this);
		cylinder.makeForm(cX, cY, r, d, 0);
	}

	public Context getContext() {
		return context;
	}

	public GameDisplay getGd() {
		return gd;
	}

	public boolean isRolling() {
		return rolling;
	}

	public void setRolling(boolean rolling) {
		this.rolling = rolling;
	}

	public Player getPlayer() {
		return player;
	}

	public Cylinder getCylinder() {
		return cylinder;
	}

	public boolean isHitting() {
		return hitting;
	}

	public int getScean() {
		return scean;
	}

	public void setScean(int scean) {
		this.scean = scean;
	}

	public boolean isReceiving() {
		return receiving;
	}

	public void setReceiving(boolean receiving) {
		this.receiving = receiving;
	}

	public String[] getRanking() {
		return ranking;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public void setHitting(boolean hitting) {
		this.hitting = hitting;
	}

	//ゲーム稼動
	public void runGame() {
		player.calcReward();
		playAnimation();
	}

	//アニメーションを制御
	public void playAnimation() {
		// ローリング処理
		if (rolling) {
			player.setState(1);
			// Each frame turns the cylinder 24 more degrees, so a spin lasts 15 frames until count
			// reaches exactly -360; count is shared with the hit animation.
			count -= 24;
			cylinder.makeForm(cX, cY, r, d, count);
			if (count == -360) {
				player.setState(0);
				rolling = false;
				count = 0;
			}
		}

		if (hitting) {
			// The hit animation lasts 9 frames.
			count++;
			if (count == 9) {
				hitting = false;
				count = 0;
			}
		}

		if (sending) {

			// Network calls run on the render thread; each flag gets a single attempt and is
			// cleared even when the call throws.
			try {
				player.sendScore();
			} catch (Exception e) {
				Log.d("debug", "NETmiss");
			}

			sending = false;
		}

		if (receiving) {

			try {
				player.receiveScore();
			} catch (Exception e) {
				Log.d("debug", "NET2miss");
			}

			receiving = false;
		}
	}
}
