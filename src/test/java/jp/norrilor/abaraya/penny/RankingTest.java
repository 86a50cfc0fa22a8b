/*
 * Plays through to cash-out and the ranking screen against a local RankingServer, reached by
 * routing HTTP through it as a proxy. title saves the name and connect setting, launches the app
 * and arms the title. cashOut scores 50 with 2 shots or 140 with 3, then long-presses. csv reads
 * the stored entries straight from the server.
 */
package jp.norrilor.abaraya.penny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ranking.RankingServer;

/** Cash out and the online ranking against the ranking stand-in, reached through the proxy setting. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = Host.Surface.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RankingTest {
	private RankingServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back.
		server = new RankingServer(0);
		// The proxy settings send the app's plain HTTP requests to this server, whatever host they
		// name.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that later tests in the same JVM connect directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private GameDisplay title(String name, boolean connect) {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString("name", name).putBoolean("connect", connect).commit();
		GameDisplay gd = Host.display(Host.launch().get());
		gd.run();
		Host.frames(gd, 17);
		return gd;
	}

	private void cashOut(GameDisplay gd, int shots) {
		Host.startGame(gd);
		Host.realAt(gd, 5);
		for (int i = 0; i < shots; i++) {
			Host.shoot(gd);
		}
		Host.longPress(gd);
		// the loop thread sends on the next frame
		Host.frames(gd, 1);
	}

	private String csv() throws Exception {
		try (InputStream in = new URL("http://localhost:" + server.getPort() + "/penny2/score.csv").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void cashOutSendsScoreOnlyWhenConnectIsOn() throws Exception {
		cashOut(title("Alice", true), 2);
		assertEquals("50,Alice\n", csv());

		cashOut(title("Bob", false), 3);
		// With connect off, Bob's 140 is not sent, and only Alice's line remains.
		assertEquals("50,Alice\n", csv());
	}

	@Test
	public void rankingShowsEntriesHighestFirstAndTapGoesBack() throws Exception {
		cashOut(title("Alice", true), 2);
		cashOut(title("Carol", true), 3);
		GameDisplay gd = title("Bob", true);
		Host.tap(gd, 270, 600);
		Game game = gd.getGame();
		assertEquals(2, game.getScean());
		Host.frames(gd, 16);
		// Entries come back highest first as 'rank.   name: $score', and unused slots stay empty
		// strings.
		assertEquals("1.   Carol: $140", game.getRanking()[0]);
		assertEquals("2.   Alice: $50", game.getRanking()[1]);
		assertEquals("", game.getRanking()[2]);

		Host.tap(gd, 270, 600);
		assertEquals(0, game.getScean());
	}

	@Test
	public void rankingStaysBlankWithServerDown() {
		server.stop();
		GameDisplay gd = title("Bob", true);
		Host.tap(gd, 270, 600);
		Host.frames(gd, 16);
		// With nothing to fetch, all eight lines stay blank, and a tap still returns to the title.
		assertArrayEquals(new String[] { "", "", "", "", "", "", "", "" }, gd.getGame().getRanking());
		Host.tap(gd, 270, 600);
		assertEquals(0, gd.getGame().getScean());
	}
}
