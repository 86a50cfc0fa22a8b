package jp.norrilor.abaraya.penny;

//共通の型（Game, GameDisplay, GameDraw, ScreenAdjustが実装する）
public interface StaticData {
}
