/*
 * Stand-in for the game's pay server (tests only), on this machine's loopback address.
 * POST /order makes an order: for payChannelID "wx" the JSON of a WeChat prepay order, for "ali" an Alipay
 * order string. POST /query tells an order's trade state: "1" once a test's own markPaid call paid it, else "0".
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer implements AutoCloseable {
	private final HttpServer server;
	private final String appId;
	private final String mchId;
	private final AtomicInteger lastOrder = new AtomicInteger();
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

	public PayServer(String appId, String mchId) throws IOException {
		this.appId = appId;
		this.mchId = mchId;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/order", exchange -> answer(exchange, order(form(exchange))));
		server.createContext("/query", exchange ->
				answer(exchange, "{\"ret\":\"" + (paidOrders.contains(form(exchange).get("out_trade_no")) ? 1 : 0) + "\"}"));
		server.start();
	}

	public String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	public void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	private String order(Map<String, String> form) {
		String orderId = "order" + lastOrder.incrementAndGet();
		String channel = String.valueOf(form.get("payChannelID"));
		try {
			if (channel.equals("wx")) {
				JSONObject json = new JSONObject().put("appid", appId).put("partnerid", mchId)
						.put("prepayid", "prepay-" + orderId).put("noncestr", UUID.randomUUID().toString())
						.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay");
				// The sign is only the hex of this JSON text's String.hashCode, not the MD5 or
				// HMAC-SHA256 signature over the sorted parameters that WeChat Pay checks; the
				// stub WXAPIFactory here never reads the sign, so it accepts this order.
				json.put("sign", Integer.toHexString(json.toString().hashCode())).put("cpOrderId", orderId);
				return json.toString();
			}
			if (channel.equals("ali")) {
				return "out_trade_no=" + orderId + "&total_amount=" + form.get("itemCost") + "&subject=" + form.get("itemName");
			}
			return new JSONObject().put("retcode", -1).put("retmsg", "unknown pay channel " + channel).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
