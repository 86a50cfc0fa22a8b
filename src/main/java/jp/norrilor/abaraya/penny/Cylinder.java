/*
 * Models a six-chamber cylinder that holds one live round in a random chamber and keeps an index
 * of the next chamber to fire. shot() either kills the player and saves the death count, or scores
 * a blank and advances, reloading after five blanks in a row. init() resets the index and the
 * combo and re-places the live round. makeForm() lays the chambers out on a circle for drawing.
 */
package jp.norrilor.abaraya.penny;

import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.Date;

//弾倉
public class Cylinder {
	//弾の数
	final static int MAX=6;
	//弾倉のフォーマットを指定するための乱数
	private Sfmt sfmt;
	//弾丸の配列
	private Bullet[] bullet;
	//総合ゲームクラス
	private Game game;
	//発射する弾のナンバー
	private int nowB;

	/**
	 * The seed is the current time in milliseconds cast to int. The bullets must exist before
	 * init() runs, since init() calls init() on each one and marks one as real. game.getPlayer()
	 * must already be set, because init() resets its combo.
	 */
	public Cylinder(Game game) {
		//乱数の種を現在の時刻から指定
		sfmt = new Sfmt((int)(new Date().getTime()));
		bullet=new Bullet[MAX];
		this.game=game;
		//弾丸のインスタンス化
		for (int i = 0; i < bullet.length; i++) {
			bullet[i]=new Bullet();
		}
		//弾丸のフォーマットをセット
		init();
	}

	//弾丸の出力
	public Bullet[] getBullet() {
		return bullet;
	}

	//発射
	public void shot(){
		//実弾の処理
		if (bullet[nowB].isReal()) {
			game.getGd().playSound(0);
			//プレイヤーの死亡処理
			game.getPlayer().setAlive(false);
			game.getPlayer().addTotalDead();

			// totalDead is written to preferences at once with a synchronous commit, right after
			// the increment.
			SharedPreferences.Editor e = ((MainActivity) game.getContext())
					.getPref().edit();
			e.putInt("totalDead", game.getPlayer().getTotalDead());
			e.commit();
			//衝突の処理開始
			game.setHitting(true);
			//弾を赤くする
			bullet[nowB].setColor(Color.RED);
		}else{
			//外れの処理
			game.getGd().playSound(1);
			//プレイヤースコアなどをアップ
			game.getPlayer().addScore();
			game.getPlayer().addCombo();
			game.getPlayer().addTryCount();
			bullet[nowB].setSafe(true);
			bullet[nowB].setColor(Color.BLACK);
			// nowB reaching 5 means five blanks in a row, for example with the live round at index
			// 5. The cylinder is then reloaded and set rolling, so shot() only ever fires indices
			// 0 to 4.
			nowB++;
			//弾切れ動作
			if(nowB==5){
				//初期化
				init();
				//弾倉回し
				game.setRolling(true);
			}
		}
	}

	//弾倉を初期化
	public void init(){
		//弾丸インデックス
		nowB = 0;
		// Because the combo is reset here, a reload after five blanks or after a fling also ends
		// the combo.
		game.getPlayer().resetCombo();
		//弾丸の状態を初期化
		for (int i = 0; i < bullet.length; i++) {
			bullet[i].init();
		}
		//実弾の配置を決定
		bullet[sfmt.NextInt(MAX)].setReal(true);
	}

	//弾丸の座標を出力
	public void makeForm(double cX, double cY, double r, double d, double dP) {
		// Chamber i sits at angle d*i + 1.5*d + dP degrees. With d=60 and dP=0, chamber 0 is at
		// 90°, which is (cX, cY+r), and chamber 1 is at 150°. The results are truncated to int.
		double rad = degreesToRads(d);
		double radP = degreesToRads(dP);
		for (int i = 0; i < MAX; i++) {
			bullet[i].setX((int) (cX + r * Math.cos(rad * i + (rad / 2 * 3) + radP)));
			bullet[i].setY((int) (cY + r * Math.sin(rad * i + (rad / 2 * 3) + radP)));
		}
	}

	//度をラジアンに変換する
	public static double degreesToRads(final double degrees) {
		// For example, 180 degrees gives π.
		return Math.PI / 180 * degrees;
	}
}
