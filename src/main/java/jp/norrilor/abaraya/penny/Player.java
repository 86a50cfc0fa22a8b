/*
 * Holds one run's state: the alive flag, score, try count, combo, reward, and the chosen image
 * type and state. It also keeps the best score, death count, name and network flag loaded from the
 * "pref" preferences. sendScore and receiveScore talk to a ranking server over HTTP. receiveScore
 * also fills the game's ranking strings and returns the raw response bytes.
 */
package jp.norrilor.abaraya.penny;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

//プレイヤーの状態とスコアを管理するクラス
public class Player {

	//フィールド
	//状態
	private boolean alive;

	//スコア
	private int score;
	//ベストスコア
	private int bestScore;
	//最近のプレイのスコア
	private int recentScore;

	//デッド回数
	private int totalDead;

	//画像の種類と状態
	private int type;
	private int state;

	//回数
	private int tryCount;
	private int combo;
	private int reward = 0;

	//ネットワーク接続を行うかのフラグ
	private boolean cnActive;

	//ネットワーク: 名前
	private String name;
	/**
	 * Number of player image types; init picks the type with NextInt(MAX).
	 */
	private final int MAX = 3;

	private Game game;

	private Sfmt sfmt = new Sfmt((int) (new Date().getTime()));

	/*---------------------------------------------------------------------------------*/
	// GET,SET

	public boolean isAlive() { return alive;}
	public void setAlive(boolean alive) { this.alive = alive;}
	public int getTryCount() { return tryCount;}
	public int getCombo() { return combo;}

	public int getReward() {return reward;}

	public int getBestScore() {return bestScore;}
	public void setBestScore(int bestScore) {this.bestScore = bestScore;}
	public int getRecentScore() { return recentScore;}
	public void setRecentScore(int recentScore) { this.recentScore = recentScore;}
	public int getTotalDead() {	return totalDead;}
	public void setCnActive(boolean cnActive) {	this.cnActive = cnActive;}
	public boolean isCnActive() { return cnActive;
	}


	public int getState() {return state;}
	public void setState(int state) {this.state = state;}
	public int getType() { return type;}


	public int getScore() { return score; }

	//インクリメント
	public void addTotalDead() { totalDead++;}
	/**
	 * Adds the reward last computed by calcReward, so the value reflects the counts at that call.
	 * For example, tryCount 1 and combo 2 give (2 + 1) * 10 * (1 + 1) = 60.
	 */
	public void addScore(){ score += reward;}
	public void addTryCount(){tryCount++; }
	public void addCombo(){	combo++;}

	public void resetCombo(){ combo = 0;}

	// 報酬の計算式は |リプレイ回数 | x |コンボ回数| x 10
	public void calcReward(){ reward = (combo + 1) * 10 * (tryCount + 1);}

	/*---------------------------------------------------------------------------------*/
	// 主なメソッド


	public Player(Game game) {
		// init runs before game is assigned. The cast requires the game's context to be
		// MainActivity, whose getPref supplies the same "pref" store that OptionActivity writes.
		init();
		this.game = game;

		// preferenceからスコア等を取得 ※コンテキストはMainActivity
		SharedPreferences pref = ((MainActivity) game.getContext()).getPref();
		bestScore = pref.getInt("bestScore", 0);
		totalDead = pref.getInt("totalDead", 0);
		cnActive = pref.getBoolean("connect", true);
		name = pref.getString("name", "Guest");

		recentScore = 0;
	}


	/**
	 * Resets the per-run fields and picks a new image type; reward, bestScore, recentScore and
	 * totalDead carry over.
	 */
	public void init() {

		alive = true;
		score = 0;
		tryCount = 0;
		combo = 0;

		type = sfmt.NextInt(MAX);
		state = 0;
	}

	//スコアをサーバへ送信する
	public void sendScore() throws Exception{
		Log.d("debug", "NET sendScore");					//デバックログ
		HttpURLConnection c = null;
		InputStream in = null;
		try {
			Log.d("debug", "NET 1");
			// The score and the URL-encoded name go as the sc and na query parameters of a GET
			// request. The response stream is opened and closed without reading its body.
			URL url = new URL("http://ranking.example/penny2/penny_ranking2.php?sc="+ score +"&na=" + URLEncoder.encode(String.valueOf(name), "UTF-8"));
			Log.d("debug", "NET to " + url);				//デバックログ
			Log.d("debug", "NET 2");		//デバックログ
			c = (HttpURLConnection) url.openConnection();
			Log.d("debug", "NET 3");	//デバックログ
			c.setRequestMethod("GET");
			Log.d("debug", "NET 4");	//デバックログ
			c.connect();
			Log.d("debug", "NET 5");		//デバックログ
			in = c.getInputStream();
			Log.d("debug", "NET in=" + in);
			in.close();
			c.disconnect();
			Log.d("debug", "NET 6");	//デバックログ
		} catch (Exception e) {
			// On failure, the connection is disconnected if it was created, and the exception is
			// rethrown to the caller.
			Log.d("debug", "NETconnectMiss" + e);		//デバックログ
			if (c != null){
				try { c.disconnect(); } catch (Exception e2) {
					Log.d("debug", "NET?");		//デバックログ
				}
			}
			throw e;
		}
	}



	//オンラインランキングを取得する
	public byte[] receiveScore() throws Exception {

		//ランキング表記を初期化する
		for(int i = 0; i < game.RANKING_MAX; i++){
			// Clearing first means a failed download leaves blank ranking entries rather than old
			// ones.
			game.getRanking()[i] = "";
		}



		Log.d("debug", "NET2 receiveScore");					//デバックログ
		HttpURLConnection c = null;
		InputStream in = null;
		int size = 0;	//読み込みサイズ
		byte[] w = new byte[1024];	//読み込みデータ
		ByteArrayOutputStream out = null;//受信した内容のバイトストリーム
		try {
			/** ロギング */
			Log.d("debug", "NET2 1");		//デバックログ
			URL url = new URL("http://ranking.example/penny2/score.csv");
			Log.d("debug", "NET2 to " + url);				//デバックログ
			Log.d("debug", "NET2 2");		//デバックログ
			// HttpURLConnectionメソッドでコネクションをセット
			c = (HttpURLConnection) url.openConnection();
			Log.d("debug", "NET2 3");	//デバックログ
			c.setRequestMethod("GET");
			Log.d("debug", "NET2 4");	//デバックログ
			// HttpURLConnectionに接続する
			c.connect();
			Log.d("debug", "NET2 5");		//デバックログ
			in = new BufferedInputStream(c.getInputStream());
			// The mark lets the stream be rewound after the line reader below has consumed it, so
			// the same bytes can then be copied in full.
			in.mark(Integer.MAX_VALUE);	//バイト列を返すため先頭に戻れるようにする
			Log.d("debug", "NET2 in=" + in);//デバックログ
			
			//各行「スコア,名前」をランキング文字列にする
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			int i = 0;
			
			// Reads lines until every ranking slot is filled or the data ends. A line with fewer
			// than two comma-separated fields is skipped without using a slot. A line "500,Guest"
			// in slot 0 becomes "1.   Guest: $500".
			while(i < game.getRanking().length){
		        String line = reader.readLine();
		       
		        if(line == null){
		          break;
		        }
		        String[] cols = line.split(",");
		        if(cols.length < 2){
		          continue;
		        }
		        game.getRanking()[i] = (i + 1) + ".   " + cols[1] + ": $" + cols[0];
		        
		        System.out.println("\ufffd\ufffd\ufffd\ufffd" + i + "\ufffd\ufffd" + cols[0]);
		        i++;
		      }	

			// データを読み込むオブジェクトの作成・初期化
			in.reset();	//読んだ行も含めて先頭から
			// After the reset, the whole response is copied into out and returned, including the
			// lines parsed above and any lines beyond the ranking size.
			out = new ByteArrayOutputStream();
			//読み込むデータがなくなるまでループ
			while ((size = in.read(w)) > 0) {
				out.write(w, 0, size);			//読み込みデータを書き込む
			}
			out.close();
			Log.d("debug", "NET2 out=" + out);
			// 入力ストリームをクローズ
			in.close();
			//接続を切断
			c.disconnect();
			Log.d("debug", "NET2 6");	//デバックログ
		} catch (Exception e) {
			// Cleanup closes whatever was opened, ignores its own errors and rethrows the original
			// exception, so no bytes are returned on failure.
			Log.d("debug", "NET2connectMiss" + e);		//デバックログ
			try {
				if (c != null)
					//接続を切断
					c.disconnect();
				//入力ストリームをクローズ
				if (in != null)
					in.close();
				//データ出力処理をクローズ
				if (out != null)
					out.close();
			} catch (Exception e2) {
				Log.d("debug", "NET2?");		//デバックログ
				// 処理なし

			}
			throw e;
		}
		// バイトストリームを返す
		return out.toByteArray();
	}

}
