/*
 * Stand-in for the game's online ranking server, which cannot be had here.
 * GET /penny2/penny_ranking2.php?sc=<score>&na=<name> records an entry (in memory);
 * GET /penny2/score.csv answers the entries as "score,name" lines, highest score first;
 * any other path is 404. It listens on this machine's loopback and also takes requests in
 * proxy form, so the app reaches it through the http.proxyHost / http.proxyPort setting.
 * Run alone: java stubs/ranking/RankingServer.java 8080
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	private final HttpServer server;
	private final List<String[]> entries = new ArrayList<String[]>();

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		StringBuilder body = new StringBuilder();
		int status = 200;
		synchronized (entries) {
			if (path.equals("/penny2/penny_ranking2.php")) {
				Map<String, String> query = new HashMap<String, String>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
				entries.add(new String[] { String.valueOf(Integer.parseInt(query.get("sc"))), query.get("na") });
			} else if (path.equals("/penny2/score.csv")) {
				entries.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
				for (String[] entry : entries) {
					body.append(entry[0]).append(',').append(entry[1]).append('\n');
				}
			} else {
				status = 404;
			}
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new RankingServer(port);
		System.out.println("ranking stand-in listening on 127.0.0.1:" + port);
	}
}
