package jp.norrilor.abaraya.penny;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric as its host would: MainActivity launched, its surface shown, the
 * game's own loop left to run for two seconds, then paused; the last frame lands in target/screen.png.
 * Run it with: mvn test -Dtest=Launcher
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = Host.Surface.class, qualifiers = "w540dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> c = Host.launch();
		Host.showSurface(Host.display(c.get()));
		Thread.sleep(2000);
		c.pause();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Host.Surface.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
