// A stand-in for the SDK's gate server (the game's sign-in and order server), not the real one.
// It checks each request's signature the way the SDK makes it and answers login, order and role
// report with made-up accounts and orders. Run from the project's root: java stubs/GateServer.java

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GateServer {

	private static String appkey;
	private static final AtomicLong nextId = new AtomicLong(10001);
	private static final Map<String, Long> uids = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("src/main/resources/dralelin_sdk.properties")) {
			settings.load(in);
		}
		appkey = settings.getProperty("appkey");
		int port = URI.create(settings.getProperty("gateUrl")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Mtapp/", GateServer::handle);
		server.start();
		System.out.println("gate stand-in listening on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new TreeMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 200;
		String answer;
		if (!sign(form).equals(exchange.getRequestHeaders().getFirst("signature"))) {
			answer = "{\"code\":1,\"msg\":\"signature mismatch\"}";
		} else if (path.equals("/Mtapp/login")) {
			String username = form.get("username");
			long uid = uids.computeIfAbsent(username, name -> nextId.getAndIncrement());
			answer = "{\"code\":0,\"data\":" + json("appid", exchange.getRequestHeaders().getFirst("appid"),
					"uid", String.valueOf(uid), "username", username, "token", UUID.randomUUID().toString(),
					"channel_id", exchange.getRequestHeaders().getFirst("channel-id"),
					"channel_name", exchange.getRequestHeaders().getFirst("channel-name")) + "}";
		} else if (path.equals("/Mtapp/placeOrderV1")) {
			Map<String, String> order = new TreeMap<>();
			order.put("orderid", "O" + nextId.getAndIncrement());
			order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			answer = "{\"code\":0,\"data\":" + json("timestamp", order.get("timestamp"),
					"orderid", order.get("orderid"), "sign", sign(order)) + "}";
		} else if (path.equals("/Mtapp/reportRole")) {
			answer = "{\"code\":0}";
		} else {
			status = 404;
			answer = "{\"code\":1,\"msg\":\"no such path\"}";
		}
		System.out.println("POST " + path + " " + form + " -> " + answer);
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Sorted k=v joined with &, the appkey appended, MD5 as lowercase hex: the SDK's signature. */
	private static String sign(Map<String, String> sorted) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text + appkey).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String json(String... keysAndValues) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String value = String.valueOf(keysAndValues[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"");
			out.append(i > 0 ? "," : "").append('"').append(keysAndValues[i]).append("\":\"").append(value).append('"');
		}
		return out.append('}').toString();
	}
}
