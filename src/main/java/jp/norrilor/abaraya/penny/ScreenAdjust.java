/*
 * Fits the fixed 540x960 layout onto the device screen with one uniform scale, the smaller of the
 * width and height ratios, and centers it with pixel offsets. touchDetection applies the same
 * mapping to test touches against layout rectangles.
 */
package jp.norrilor.abaraya.penny;

import android.view.MotionEvent;

//キャンバスを画面サイズに自動調整するためのクラス
public class ScreenAdjust implements StaticData{

	//端末情報
	private int screenWidth;
	private int screenHeight;
	
	//画像の基準となるウインドウサイズ
	private int bgScreenX = 540;
	private int bgScreenY = 960;
	
	//フィールド
	//画像x軸を端末のウインドウサイズに合わせる比率
	private final float ratioW;
	//画像y軸を端末のウインドウサイズに合わせる比率
	private final float ratioH;
	//縦横で小さい方の比率。ｘｙどっちを合わせるか分からないので初期化で判定している。
	private final float ratioC;
	//現在の描画比率
	private float nowRatioW;
	private float nowRatioH;
	//画面中央に寄せるための、端末のウインドウとの差分の幅
	private int offsetW;
	private int offsetH;
	public float getNowRatioW() {
		return nowRatioW;
	}
	public float getNowRatioH() {
		return nowRatioH;
	}
	public int getOffsetW() {
		return offsetW;
	}
	public int getOffsetH() {
		return offsetH;
	}

	
	public ScreenAdjust(int screenWidth, int screenHeight){
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		//比率を自動計算する
		ratioW = (float)screenWidth / (float)bgScreenX;
		ratioH = (float)screenHeight / (float)bgScreenY;
		//小さい方の比率を使う
		if(ratioW <= ratioH){
			ratioC = ratioW;
		}else{
			ratioC = ratioH;
		}
		nowRatioW = ratioC;
		nowRatioH = ratioC;
		//各デルタを計算する
		offsetW = (int)( (screenWidth -  (bgScreenX * nowRatioW)) / 2);
		offsetH = (int)( (screenHeight -  (bgScreenY * nowRatioH)) / 2);
	}


	//タッチ座標がオブジェクトの矩形内にあるか判定する
    public boolean touchDetection(float objX, float objY, float objWidth, float objHeight, MotionEvent event){
    	
    	
    	float x = event.getX();
    	float y = event.getY();
    	
    	//矩形の各座標の計算
    	float startX = (objX * nowRatioW) + offsetW;
    	float endX = (objX * nowRatioW) + (objWidth * nowRatioW) + offsetW;
    	float startY = (objY * nowRatioH) + offsetH;
    	float endY = (objY * nowRatioH) + (objHeight * nowRatioH) + offsetH;
    	System.out.println("\ufffd\ufffdendX:" + endX);
    	
    	//反応判定
    	if(startX <= x && x <= endX && startY <= y && y <= endY){
    			return true;
    	}else{
    		return false;
    	}
    }

}
