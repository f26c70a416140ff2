package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN, not the SDK's real server: a plain in-process HTTPS server on 127.0.0.1:443 that
 * answers the requests of login.example and api.example (stubs/hosts points both names here) so
 * that the SDK's code runs unchanged. Accounts come from stubs/accounts, the order sign key from
 * the platform file; every answer is computed from the request and this server's own state.
 */
public class SdkServer implements HttpHandler {

	private static HttpsServer server;

	private final Map<String, String[]> accounts = new HashMap<>(); // user_name -> {passport, uid}
	private final Map<String, String> channelTokens = new ConcurrentHashMap<>(); // token -> uid
	private final Map<String, String> users = new ConcurrentHashMap<>(); // super_user_id -> token
	private final AtomicInteger orders = new AtomicInteger();
	private final String key;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		String store = System.getProperty("javax.net.ssl.trustStore");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/", new SdkServer());
		s.start();
		server = s;
	}

	/** Takes the server down, as a network failure would; start brings it back. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private SdkServer() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/accounts"))) {
			String[] a = line.split(":");
			if (!line.startsWith("#") && a.length == 3)
				accounts.put(a[0], new String[] { a[1], a[2] });
		}
		Properties platform = new Properties();
		try (InputStream in = SdkServer.class.getResourceAsStream("/META-INF/platform")) {
			platform.load(in);
		}
		key = platform.getProperty("key");
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new HashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
			byte[] out = answer(ex.getRequestURI().getPath(), p).toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		JSONObject data = new JSONObject();
		String user = p.get("super_user_id");
		switch (path) {
		case "/testlogin/index": {
			String[] account = accounts.get(p.get("user_name"));
			if (account == null || !account[0].equals(p.get("user_passport")))
				return reply(400, "账号或密码错误", data);
			String token = UUID.randomUUID().toString();
			channelTokens.put(token, account[1]);
			return reply(200, "ok", data.put("uid", account[1]).put("token", token));
		}
		case "/login/index":
		case "/login/special": {
			String uid = channelTokens.get(String.valueOf(p.get("token")));
			if (uid == null || (path.equals("/login/index") && !uid.equals(p.get("uid"))))
				return reply(401, "token无效", data);
			String superUserId = "su" + uid;
			String token = UUID.randomUUID().toString();
			users.put(superUserId, token);
			return reply(200, "ok", data.put("super_user_id", superUserId).put("token", token));
		}
		case "/role/report":
		case "/role/can_enter":
			if (user == null || !users.containsKey(user))
				return reply(403, "用户未登录", data);
			if (path.equals("/role/report"))
				data.put("super_role_id", user + "-" + p.get("service_id") + "-" + p.get("role_id"));
			return reply(200, "ok", data);
		case "/order/index":
		case "/order/special": {
			if (user == null || !users.containsKey(user))
				return reply(403, "用户未登录", data);
			String sign = md5(user + p.get("platform_id") + p.get("game_order_sn") + p.get("game_id") + p.get("random") + key);
			if (!sign.equals(p.get("sign")))
				return reply(402, "签名错误", data);
			data.put("order_id", "M" + p.get("game_id") + "-" + orders.incrementAndGet()).put("pay_state", "unpaid");
			if (path.equals("/order/special"))
				data.put("money", p.get("money")).put("good_id", p.get("good_id")).put("good_name", p.get("good_name"));
			return reply(200, "ok", data);
		}
		default:
			return reply(404, "no such path " + path, data);
		}
	}

	private static JSONObject reply(int code, String msg, JSONObject data) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data);
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		return sb.toString();
	}
}
