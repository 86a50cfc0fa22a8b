/*
 * Runs MainActivity with its real loop thread and checks the lifecycle around it. The title is
 * drawn with the saved scores, and the thread is cleared on pause. When the screen has gone off,
 * the thread is kept alive instead. After a restart, a new loop starts once the surface is shown
 * again. waitFor polls because the loop runs on its own thread.
 */
package jp.norrilor.abaraya.penny;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = Host.Surface.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityTest {

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times at 20 ms, about 20 s; the final assert turns a timeout into a
		// failure.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void loopThreadDrawsTitleWithSavedScores() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putInt("bestScore", 120).putInt("totalDead", 3).commit();
		ActivityController<MainActivity> c = Host.launch();
		GameDisplay gd = Host.display(c.get());
		Host.showSurface(gd);
		// the button timer arms after 16 frames of the loop
		waitFor(() -> gd.getbT().isActive());
		// Pausing with the screen on ends the loop and drops the thread reference.
		c.pause();
		assertNull(gd.getThread());

		// gd keeps the last Canvas, whose text history lists the strings drawn on it.
		ShadowCanvas canvas = shadowOf(gd.getCanvas());
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			texts.add(canvas.getDrawnTextEvent(i).text);
		}
		assertTrue(texts.toString(), texts.contains("BEST SCORE: 120"));
		assertTrue(texts.contains("DEAD: 3"));
		assertTrue(texts.contains("GAME START"));
		assertTrue(texts.contains("ONLINE RANKING"));
		assertTrue(texts.contains("OPTION"));
		assertTrue(Host.Surface.screen != null);
	}

	@Test
	public void pauseStopsOrIdlesLoopAndRestartRunsItAgain() throws Exception {
		ActivityController<MainActivity> c = Host.launch();
		MainActivity activity = c.get();
		GameDisplay gd = Host.display(activity);
		Host.showSurface(gd);
		waitFor(() -> gd.getbT().isActive());

		ShadowPowerManager pm = shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
		// With the screen off at pause, the activity marks a power-button pause, keeps the thread
		// alive and releases the wake lock.
		pm.setIsScreenOn(false);
		c.pause();
		assertTrue(activity.isPowerButtonFlag());
		assertTrue(gd.getThread().isAlive());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		pm.setIsScreenOn(true);
		// Resuming with the screen on clears that flag and takes the wake lock again.
		c.resume();
		assertFalse(activity.isPowerButtonFlag());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.pause();
		assertNull(gd.getThread());

		// back from stopped: the holder is set up again and the new surface starts a new loop
		c.stop().restart().resume();
		Host.showSurface(gd);
		// The new thread is created on its own schedule, so the test polls until it exists and
		// runs.
		waitFor(() -> gd.getThread() != null && gd.getThread().isAlive());
		c.pause();
		assertNull(gd.getThread());
	}
}
