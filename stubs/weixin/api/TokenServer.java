// Stand-in for WeChat's OAuth token endpoint, which can't be reached here: a small HTTP server on
// 127.0.0.1 answering /sns/oauth2/access_token. A code gets an openid that stays the same for the
// same code and a fresh access_token; no code gets errcode and errmsg. The last code asked for
// is kept for the test that plays the login.
package weixin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TokenServer {
	private final HttpServer server;
	public volatile String lastCode = null;

	public TokenServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sns/oauth2/access_token", this::answer);
		server.start();
	}

	/** The base address that GetTokenRequest.apiBaseUrl takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String code = null;
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("code=") && pair.length() > 5) {
				code = pair.substring(5);
			}
		}
		lastCode = code;
		String body = code == null
				? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
				: "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":7200,\"openid\":\""
						+ UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)) + "\",\"scope\":\"snsapi_userinfo\"}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
