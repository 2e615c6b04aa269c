// Stand-in for the purchase order server: answers GET /mpay/buy_goods_m on 127.0.0.1:80 (stubs/hosts
// points the purchase host here). A request with an openid and a sig that is the Base64 HMAC-SHA1 of
// its other fields gets ret 0, a fresh token and url_params made from it; any other gets ret 1018.
package com.xd.NinjaRun;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OrderServer {
	public static String query = "";
	public static String token = "";
	
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/mpay/buy_goods_m", exchange -> {
			query = exchange.getRequestURI().getQuery();
			int at = query.lastIndexOf("&sig=");
			String answer = "{\"ret\":1018,\"msg\":\"openid or sig missing or wrong\"}";
			if (at > 0 && query.matches("(.*&)?openid=[^&].*") && query.substring(at + 5).equals(sign(query.substring(0, at)))) {
				token = UUID.randomUUID().toString();
				answer = "{\"ret\":0,\"token\":\"" + token + "\",\"url_params\":\"token_id=" + token + "\"}";
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
	
	private static String sign(String fields) {
		String text = ("GET&" + URLEncoder.encode("/mpay/buy_goods_m", StandardCharsets.UTF_8) + "&"
				+ URLEncoder.encode(fields, StandardCharsets.UTF_8)).replace("*", "%2A");
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec("YOUR_QQ_APP_KEY&".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}
}
