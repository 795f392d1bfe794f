// Stand-in for the game's rank server (a game's server is not rebuilt here). Keeps each phone's
// best per game mode and answers each report, GET /rank?phone=&name=&value=&mode=&package=, with
// {"lastRank": …, "curRank": …}: the phone's place among all phones of that mode before and after
// it. Lower values are better in mode 1 (classic), higher elsewhere; a phone with no earlier
// report was last plus one. Runs with the JDK alone: java stubs/rankserver/RankServer.java [port]
package rankserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RankServer {
	/** game mode, then phone id, to that phone's best */
	private final Map<String, Map<String, Double>> bests = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("Rank server on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		RankServer ranks = new RankServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rank", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] field = pair.split("=", 2);
				query.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
			}
			byte[] body = ranks.report(query.get("mode"), query.get("phone"), Double.parseDouble(query.get("value")))
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	synchronized String report(String mode, String phone, double value) {
		Map<String, Double> phones = bests.computeIfAbsent(mode, m -> new HashMap<>());
		boolean lowerIsBetter = "1".equals(mode);
		int lastRank = phones.containsKey(phone) ? place(phones, phone, lowerIsBetter) : phones.size() + 1;
		Double best = phones.get(phone);
		if (best == null || (lowerIsBetter ? value < best : value > best))
			phones.put(phone, value);
		return "{\"lastRank\": " + lastRank + ", \"curRank\": " + place(phones, phone, lowerIsBetter) + "}";
	}

	/** One more than the number of phones with a better best. */
	private static int place(Map<String, Double> phones, String phone, boolean lowerIsBetter) {
		double own = phones.get(phone);
		int place = 1;
		for (double other : phones.values())
			if (lowerIsBetter ? other < own : other > own)
				place++;
		return place;
	}
}
