/*
 * Drives the game scene by scene through real touch events and frames stepped by hand, then checks
 * the scene, score, chamber colours and saved preferences. Each test starts on the title with a
 * best score of 30 saved and connect off. Host arms the button timer with 16 frames, plants the
 * real round with realAt, and shoots by tapping (270, 700) and then running one frame. Scores
 * follow combo × 10 × try, and tries carry on across reloads.
 */
package jp.norrilor.abaraya.penny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game played through touches on GameDisplay, its frames driven here one by one. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = Host.Surface.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GameTest {
	private SharedPreferences pref;
	private GameDisplay gd;
	private Game game;
	private Player pl;

	@Before
	public void showTitle() {
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
		pref.edit().putInt("bestScore", 30).putBoolean("connect", false).commit();
		gd = Host.display(Host.launch().get());
		// loads what the loop thread loads; the loop itself stays off, frames are driven by the test
		gd.run();
		game = gd.getGame();
		pl = game.getPlayer();
		Host.frames(gd, 1);
	}

	@Test
	public void gameStartTakesTapOnceTimerArmed() {
		// Before the timer arms, GAME START is ignored and the scene stays 0.
		Host.tap(gd, 270, 500);
		assertEquals(0, game.getScean());

		Host.frames(gd, 16);
		Host.tap(gd, 270, 500);
		assertEquals(1, game.getScean());
		assertTrue(pl.isAlive());
		assertEquals(0, pl.getScore());
		// the same touch is not taken again in the game scene
		assertFalse(gd.getbT().isActive());
	}

	@Test
	public void shotPaysEmptyChambersAndRealOneKills() {
		Host.startGame(gd);
		Host.realAt(gd, 2);
		Host.shoot(gd);
		// The first empty chamber is combo 1, try 1, so it pays 1 * 10 * 1.
		assertEquals(10, pl.getScore());
		assertEquals(Color.BLACK, game.getCylinder().getBullet()[0].getColor());
		Host.shoot(gd);
		// combo 2, try 2: (1 + 1) * 10 * (1 + 1)
		assertEquals(10 + 40, pl.getScore());

		Host.shoot(gd);
		assertFalse(pl.isAlive());
		assertTrue(game.isHitting());
		assertEquals(Color.RED, game.getCylinder().getBullet()[2].getColor());
		// The death is counted in saved totalDead, and the chambers after the real one stay GRAY.
		assertEquals(1, pref.getInt("totalDead", 0));
		assertEquals(Color.GRAY, game.getCylinder().getBullet()[3].getColor());
	}

	@Test
	public void fiveEmptiesReloadAndRollAndRewardKeepsTries() {
		Host.startGame(gd);
		Host.realAt(gd, 5);
		for (int i = 0; i < 5; i++) {
			Host.shoot(gd);
		}
		// k empties pay k * 10 * k: 10, 40, 90, 160 and 250, 550 in all.
		assertEquals(10 + 40 + 90 + 160 + 250, pl.getScore());
		assertTrue(game.isRolling());
		assertEquals(0, pl.getCombo());
		// tries go on after the reload: combo 1, try 6
		assertEquals(60, pl.getReward());
		// Rolling lasts 15 frames.
		Host.frames(gd, 15);
		assertFalse(game.isRolling());
	}

	@Test
	public void flingRollsAndTapsWaitForIt() {
		Host.startGame(gd);
		Host.realAt(gd, 5);
		Host.shoot(gd);
		Host.fling(gd);
		assertTrue(game.isRolling());
		assertEquals(0, pl.getCombo());

		// A tap during the roll is dropped, so the score stays 10.
		Host.tap(gd, 270, 700);
		assertEquals(10, pl.getScore());
		Host.frames(gd, 14);
		assertTrue(game.isRolling());
		assertEquals(1, pl.getState());
		Host.frames(gd, 1);
		assertFalse(game.isRolling());
		assertEquals(0, pl.getState());
		Host.realAt(gd, 5);
		Host.shoot(gd);
		// After the fling the combo restarts at 1 while the try is 2: 1 * 10 * 2.
		assertEquals(10 + 20, pl.getScore());
	}

	@Test
	public void retryAfterHitFlashEnds() {
		Host.startGame(gd);
		Host.realAt(gd, 0);
		Host.shoot(gd);
		// Seven frames are not enough, because the hit flash still blocks the retry tap.
		Host.frames(gd, 7);
		Host.tap(gd, 270, 700);
		assertFalse(pl.isAlive());

		// The eighth frame ends the flash, and the next tap restarts with score 0.
		Host.frames(gd, 1);
		assertFalse(game.isHitting());
		Host.tap(gd, 270, 700);
		assertTrue(pl.isAlive());
		assertEquals(0, pl.getScore());
	}

	@Test
	public void longPressCashesOutAndKeepsBestScore() {
		Host.startGame(gd);
		Host.realAt(gd, 5);
		Host.shoot(gd);
		Host.shoot(gd);
		Host.longPress(gd);
		assertEquals(0, game.getScean());
		// The score of 50 beats the saved 30; the later cash-out of 10 leaves it in place.
		assertEquals(50, pref.getInt("bestScore", 0));

		Host.startGame(gd);
		Host.realAt(gd, 5);
		Host.shoot(gd);
		Host.longPress(gd);
		assertEquals(0, game.getScean());
		assertEquals(50, pref.getInt("bestScore", 0));
	}
}
