// Stand-in for the app's backend and for WeChat's token endpoint, which can't be had here: a small
// HTTP server (the JDK's HttpServer) that keeps customers, subjects, corrections, orders and the
// newest version in memory, seeded from stubs/stubserver/data.json, and answers in the envelope
// that ReturnData reads (c, m, data); README tells how to run it alone.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class StubServer {

	private final HttpServer server;
	private final JsonObject seed;
	/** customerId to its categoryId and openid */
	public final Map<String, String[]> customers = new LinkedHashMap<>();
	public final List<Map<String, String>> corrections = new ArrayList<>();
	/** order number to whether it is paid */
	public final Map<String, Boolean> orders = new HashMap<>();

	public StubServer(int port) throws IOException {
		try (FileReader reader = new FileReader("stubs/stubserver/data.json")) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		seed.getAsJsonArray("unpaidOrders").forEach(order -> orders.put(order.getAsString(), false));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		answer("/customer/weiXinCome.do", this::login);
		answer("/subject/allSubjectInformation.do", this::subjects);
		answer("/correction/correct.do", this::correct);
		answer("/order/payOrderWXSucess.do", this::pay);
		answer("/version/newestVersion.do", in -> reply(200, "ok", seed.get("version")));
		answer("/sns/oauth2/access_token", this::token);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new StubServer(Integer.parseInt(args[0]));
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers the path with the JSON of what the function makes of the query and form. */
	private void answer(String path, Function<Map<String, String>, Object> function) {
		server.createContext(path, exchange -> {
			Map<String, String> in = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : (query + "&" + body).split("&")) {
				String[] parts = pair.split("=", 2);
				if (parts.length == 2) {
					in.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
				}
			}
			byte[] bytes = new Gson().toJson(function.apply(in)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	private Object login(Map<String, String> in) {
		String[] key = {in.get("categoryId"), in.get("openId")};
		if (key[1] == null || key[1].isEmpty()) {
			return reply(400, "openId不能为空", null);
		}
		if (category(key[0]) == null) {
			return reply(404, "分类不存在", null);
		}
		String customerId = customers.entrySet().stream().filter(customer -> Arrays.equals(customer.getValue(), key))
				.map(Map.Entry::getKey).findFirst().orElse(String.valueOf(customers.size() + 1));
		customers.put(customerId, key);
		Map<String, Object> data = new HashMap<>();
		data.put("customerId", customerId);
		data.put("categoryName", category(key[0]).get("categoryName"));
		return reply(200, "登录成功", data);
	}

	private Object subjects(Map<String, String> in) {
		String[] customer = customers.get(in.get("customerId"));
		if (customer == null || !customer[0].equals(in.get("categoryId"))) {
			return reply(404, "用户不存在", null);
		}
		List<JsonObject> subjects = new ArrayList<>();
		category(customer[0]).getAsJsonArray("subjects").forEach(subject -> subjects.add(subject.getAsJsonObject()));
		subjects.sort(Comparator.comparingInt(subject -> subject.get("sequence").getAsInt()));
		return reply(200, "ok", subjects);
	}

	private Object correct(Map<String, String> in) {
		Map<String, String> correction = new HashMap<>();
		for (String field : new String[] {"customerId", "examQuestionId", "correctionType", "mark"}) {
			if (in.get(field) == null || in.get(field).isEmpty()) {
				return reply(400, field + "不能为空", null);
			}
			correction.put(field, in.get(field));
		}
		if (!customers.containsKey(in.get("customerId"))
				|| !seed.getAsJsonArray("correctionTypes").contains(new JsonPrimitive(in.get("correctionType")))) {
			return reply(400, "用户或错误类型不存在", null);
		}
		corrections.add(correction);
		return reply(200, "提交成功", null);
	}

	private Object pay(Map<String, String> in) {
		if (!"success".equals(in.get("paySuccess")) || !Boolean.FALSE.equals(orders.get(in.get("orderNo")))) {
			return reply(400, "订单不存在或已支付", null);
		}
		orders.put(in.get("orderNo"), true);
		return reply(200, "购买成功", null);
	}

	/** WeChat's exchange of a login code: the same code gives the same openid. */
	private Object token(Map<String, String> in) {
		Map<String, Object> out = new HashMap<>();
		// Only the code is read; the appid, secret and grant_type parameters that WeChat requires
		// for this exchange are ignored here.
		String code = in.get("code");
		if (code == null || code.isEmpty()) {
			out.put("errcode", 40029);
			out.put("errmsg", "invalid code");
		} else {
			// Builds the openid from the code alone, so each new code gives a new openid, while
			// WeChat keeps one openid per user and app whatever the code. The reply also carries
			// none of the access_token, expires_in, refresh_token and scope that WeChat sends with
			// the openid.
			out.put("openid", "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
		}
		return out;
	}

	private JsonObject category(String categoryId) {
		return seed.getAsJsonObject("categories").getAsJsonObject(String.valueOf(categoryId));
	}

	private static Map<String, Object> reply(int c, String m, Object data) {
		Map<String, Object> out = new HashMap<>();
		out.put("c", c);
		out.put("m", m);
		out.put("data", data);
		return out;
	}
}
