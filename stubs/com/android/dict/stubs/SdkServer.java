package com.android.dict.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the servers of the bundled SDKs, on the stub server: the recommend service (its
 * pages, the app list and details from stubs/recommend/apps.json, and what the SDK reports) and
 * the location log service and the analytics collector. Each keeps what it receives in received, newest last.
 */
public final class SdkServer {
	/** What the SDK servers received: the path, then the parameters or the uploaded data. */
	public static final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
	/** Set by a test to have the collector fail, as when it can't be reached. */
	public static boolean collectorDown = false;
	/** The upload interval, in seconds, that the location service answers with. */
	public static int locationInterval = 7200;

	interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	static HttpHandler wrap(Handler handler) {
		return exchange -> {
			try {
				handler.handle(exchange);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		};
	}

	static void register(HttpServer server) {
		server.createContext("/api/applist", wrap(exchange -> json(exchange, apps())));
		server.createContext("/api/appdetail", wrap(SdkServer::appDetail));
		server.createContext("/api/appnames", wrap(exchange -> json(exchange,
				new JSONObject().put("AppNames", apps().getJSONArray("AppNames")))));
		for (String path : new String[] { "/api/notifyinfo", "/api/report", "/api/appinfo", "/api/actionlog" })
			server.createContext(path, wrap(SdkServer::report));
		server.createContext("/2001/", exchange -> {
			String page = exchange.getRequestURI().getPath().endsWith("detail.html") ? "detail.html" : "index.html";
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			StubServer.send(exchange, 200, Files.readAllBytes(Paths.get("stubs/recommend", page)));
		});
		server.createContext("/stat/", SdkServer::collector);
		server.createContext("/", wrap(SdkServer::location));
	}

	static JSONObject apps() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/recommend/apps.json")), StandardCharsets.UTF_8));
	}

	static void json(HttpExchange exchange, JSONObject json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		StubServer.send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void appDetail(HttpExchange exchange) throws Exception {
		String id = StubServer.params(exchange).getOrDefault("dappid", "");
		received.add(new String[] { "/api/appdetail", id });
		JSONArray list = apps().getJSONArray("AppList");
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("appid").equals(id)) {
				json(exchange, new JSONObject().put("AppDataDetail", list.getJSONObject(i)));
				return;
			}
		StubServer.send(exchange, 404, new byte[0]);
	}

	/** Keeps a report: the query of a GET, the uploaded data (gunzipped) of a multipart POST. */
	static void report(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String content = exchange.getRequestURI().getRawQuery();
		if (exchange.getRequestMethod().equals("POST")) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delimiter = "--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
			// a multipart body has no part without headers and ends with the closing delimiter
			if (text.contains(delimiter + "\r\n" + delimiter) || !text.endsWith("\r\n" + delimiter + "--\r\n")) {
				StubServer.send(exchange, 400, new byte[0]);
				return;
			}
			int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
			int end = text.lastIndexOf("\r\n--");
			try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body, start, end - start))) {
				content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				StubServer.send(exchange, 400, new byte[0]);
				return;
			}
		}
		received.add(new String[] { path, content });
		json(exchange, new JSONObject().put("result", "ok"));
	}

	/** The analytics collector: keeps each report (its API and its JSON) and answers as the reporter expects. */
	static void collector(HttpExchange exchange) throws IOException {
		if (collectorDown) {
			StubServer.send(exchange, 503, new byte[0]);
			return;
		}
		Map<String, String> form = StubServer.params(exchange);
		received.add(new String[] { form.getOrDefault("API", ""), form.getOrDefault("Param", "") });
		StubServer.send(exchange, 200, "{\"rsp\":1}".getBytes(StandardCharsets.UTF_8));
	}

	/** The location log service: keeps the uploaded lines and answers with its upload settings. */
	static void location(HttpExchange exchange) throws Exception {
		Map<String, String> query = StubServer.queryParams(exchange);
		if (!"loclogapi".equals(query.get("do"))) {
			StubServer.send(exchange, 404, new byte[0]);
			return;
		}
		Map<String, String> form = StubServer.params(exchange);
		if (form.getOrDefault("appKey", "").isEmpty() || form.getOrDefault("token", "").isEmpty()) {
			json(exchange, new JSONObject().put("response", 401));
			return;
		}
		received.add(new String[] { "/loclogapi", form.getOrDefault("data", "") });
		json(exchange, new JSONObject().put("response", 100).put("data", new JSONObject().put("timeStamp", locationInterval)
				.put("start_time", 0).put("end_time", 24).put("cdma", 1).put("system", 1)));
	}
}
