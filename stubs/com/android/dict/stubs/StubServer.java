package com.android.dict.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * Stand-in for the app's servers: one small server on 127.0.0.1, HTTP on port 80 and HTTPS on port
 * 443, which the host names of stubs/hosts reach. Its certificate, for those names, is made with the
 * JDK's keytool on the first start and trusted by this JVM's TLS. Started by the launcher and by the
 * tests that need it.
 */
public final class StubServer {
	/** A full main database is larger than this; LocalStorage takes a smaller one for the concise one. */
	static final int MAIN_DB_MIN_SIZE = 5 * 1024 * 1024;
	private static HttpServer server;
	private static SSLContext tls;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(trust()));
		for (HttpServer each : new HttpServer[] { server, secure }) {
			each.createContext("/api/v1/extra_dict/download_maindb_pkg", exchange -> send(exchange, 200, mainDbPackage()));
			each.createContext("/w/api.php", StubServer::openSearch);
			each.createContext("/wiki", StubServer::wikiPage);
			each.createContext("/api/v1/trans_bridge/request", StubServer::translationRequest);
			each.createContext("/api/v1/trans_bridge/response", StubServer::translationResponse);
			each.createContext("/api/v1/tts", StubServer::speech);
			each.createContext("/download/", StubServer::apk);
			each.createContext("/api/v1/cus_sync/sync", StubServer::sync);
			each.createContext("/api/v1/extra_dict/download", StubServer::extraDict);
			SdkServer.register(each);
			each.start();
		}
	}

	/**
	 * The server's TLS: a key and certificate for the names of stubs/hosts, which this JVM then trusts.
	 * The tests call it before the app runs, as the app's HTTP clients keep the trust they first find.
	 */
	public static synchronized SSLContext trust() throws IOException {
		if (tls != null)
			return tls;
		char[] password = "stubserver".toCharArray();
		File store = new File("target/stubserver.p12");
		try {
			if (!store.exists()) {
				String names = "IP:127.0.0.1";
				for (String line : Files.readAllLines(Paths.get("stubs/hosts")))
					if (!line.startsWith("#"))
						for (String name : line.trim().split("\\s+"))
							if (!name.equals("127.0.0.1"))
								names += ",DNS:" + name;
				Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
						"-alias", "stubserver", "-keyalg", "RSA", "-dname", "CN=stubserver", "-validity", "3650", "-ext", "SAN=" + names)
						.inheritIO().start();
				if (keytool.waitFor() != 0)
					throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			return tls = context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		log(exchange, status);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The paths of the requests that came over HTTPS. */
	public static final Set<String> secure = ConcurrentHashMap.newKeySet();

	/** Prints one line for each request answered, so that a run shows what the app sent. */
	static void log(HttpExchange exchange, int status) {
		if (exchange instanceof HttpsExchange)
			secure.add(exchange.getRequestURI().getPath());
		System.out.println("  server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
	}

	/** The parameters of a request's URL only. */
	static Map<String, String> queryParams(HttpExchange exchange) throws IOException {
		return parse(exchange.getRequestURI().getRawQuery());
	}

	/** The query parameters of a request (the form too, for a POST). */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (exchange.getRequestMethod().equals("POST"))
			query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		return parse(query);
	}

	/** The name=value pairs of a URL-encoded query or form. */
	static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&"))
				params.put(URLDecoder.decode(pair.substring(0, Math.max(pair.indexOf('='), 0)), "utf-8"),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "utf-8"));
		return params;
	}

	/** The articles that the wiki stand-in holds: the dictionary's words and explanations. */
	static Map<String, String> articles() throws IOException {
		Map<String, String> articles = new TreeMap<String, String>();
		for (String file : new String[] { "src/main/res/raw/consice", "stubs/maindb.txt" })
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
				if (!line.startsWith("#"))
					articles.put(line.split("\t")[0], line.split("\t")[2]);
		return articles;
	}

	/** opensearch: [query, titles that start with it, descriptions, links]. */
	static void openSearch(HttpExchange exchange) throws IOException {
		String query = params(exchange).getOrDefault("search", "").toLowerCase();
		JSONArray titles = new JSONArray(), texts = new JSONArray(), links = new JSONArray();
		for (Map.Entry<String, String> article : articles().entrySet()) {
			if (!query.isEmpty() && article.getKey().startsWith(query)) {
				titles.put(article.getKey());
				texts.put(article.getValue());
				links.put("http://" + exchange.getRequestHeaders().getFirst("Host") + "/wiki/" + article.getKey());
			}
		}
		send(exchange, 200, new JSONArray().put(query).put(titles).put(texts).put(links).toString().getBytes(StandardCharsets.UTF_8));
	}

	static void wikiPage(HttpExchange exchange) throws IOException {
		String title = params(exchange).getOrDefault("search", "");
		String text = articles().get(title);
		String html = "<html><body><h1>" + title + "</h1><p>" + (text == null ? "No article." : text) + "</p></body></html>";
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		send(exchange, text == null ? 404 : 200, html.getBytes(StandardCharsets.UTF_8));
	}

	private static final List<String> translations = new ArrayList<String>();

	/** Translates word by word with the dictionary's first sense; keeps the answer under a new id. */
	static void translationRequest(HttpExchange exchange) throws IOException {
		Map<String, String> form = params(exchange);
		Map<String, String> articles = articles();
		StringBuilder out = new StringBuilder();
		for (String word : form.getOrDefault("text", "").trim().split("\\s+")) {
			String text = articles.get(word.toLowerCase());
			out.append(text == null ? word : text.replaceFirst("^[a-z.]+\\s*", "").split("[；，]")[0]);
		}
		int id;
		synchronized (translations) {
			translations.add(out.toString());
			id = translations.size();
		}
		send(exchange, 200, ("{\"id\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	static void translationResponse(HttpExchange exchange) throws IOException {
		int id = Integer.parseInt(params(exchange).getOrDefault("id", "0"));
		if (id < 1 || id > translations.size()) {
			send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, new JSONObject(Map.of("translation", translations.get(id - 1))).toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Speech: a WAV tone, 8 kHz mono, a tenth of a second per letter of the text. */
	static void speech(HttpExchange exchange) throws IOException {
		String text = params(exchange).getOrDefault("text", "");
		int samples = 800 * text.length();
		ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(2 * samples);
		for (int i = 0; i < samples; i++)
			wav.putShort((short) (8000 * Math.sin(2 * Math.PI * (300 + 20 * text.charAt(i / 800) % 400) * i / 8000)));
		exchange.getResponseHeaders().set("Content-Type", "audio/wav");
		send(exchange, text.isEmpty() ? 400 : 200, wav.array());
	}

	/** An application package: a zip that holds its name and a filler, as large as a small recognizer. */
	/** Set, the server answers a resumed download with the whole file, as a server that ignores "Range" does. */
	public static volatile boolean rangeIgnored;

	static void apk(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setLevel(0);
			// entries of a fixed time, so that every request gets the same bytes
			ZipEntry manifest = new ZipEntry("AndroidManifest.xml"), classes = new ZipEntry("classes.dex");
			manifest.setTime(0);
			classes.setTime(0);
			zip.putNextEntry(manifest);
			zip.write(exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(classes);
			zip.write(new byte[32768]);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		// a resumed download asks for the rest from a byte on ("Range: bytes=N-")
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range == null || rangeIgnored ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
		SdkServer.received.add(new String[] { exchange.getRequestURI().getPath(), "from " + from });
		byte[] apk = bytes.toByteArray();
		if (from >= apk.length) {
			send(exchange, 416, new byte[0]);
		} else {
			if (from > 0)
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
			// sent in parts, a fifth of a second apart, as over a slow network
			int status = from > 0 ? 206 : 200;
			log(exchange, status);
			exchange.sendResponseHeaders(status, apk.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int at = from; at < apk.length; at += 8192) {
					out.write(apk, at, Math.min(8192, apk.length - at));
					out.flush();
					sleep(200);
				}
			}
		}
	}

	/** Each user's synced lists: item and category elements, keyed by word and record type, or by id. */
	private static final Map<String, Map<String, String>> synced = new HashMap<String, Map<String, String>>();

	/** The elements of sync XML, each with its key and its newest time. */
	private static final Pattern ELEMENT = Pattern.compile("<(item|category)\\s[^>]*/>");

	static String attribute(String element, String name) {
		Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(element);
		return m.find() ? m.group(1) : "";
	}

	static long newest(String element) {
		long time = 0;
		for (String name : new String[] { "history_time", "note_time", "rating_time" })
			if (!attribute(element, name).isEmpty())
				time = Math.max(time, Long.parseLong(attribute(element, name)));
		return time;
	}

	/** Sync: keeps the newer of each posted element and the stored one, and answers with all the user's. */
	static void sync(HttpExchange exchange) throws IOException {
		Map<String, String> form = params(exchange);
		String user = form.getOrDefault("user_id", ""), token = form.getOrDefault("user_token", "");
		if (user.isEmpty() || token.isEmpty()) {
			send(exchange, 200, "{\"result\":\"error\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String xml = new String(Base64.getDecoder().decode(form.getOrDefault("msg", "")), StandardCharsets.UTF_8);
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			send(exchange, 200, "{\"result\":\"error\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder answer = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?><customize>");
		synchronized (synced) {
			Map<String, String> lists = synced.computeIfAbsent(user + "\t" + token, k -> new TreeMap<String, String>());
			Matcher m = ELEMENT.matcher(xml);
			while (m.find()) {
				String element = m.group(), key = m.group(1).equals("item")
						? attribute(element, "word") + "\t" + attribute(element, "record_type")
						: "category\t" + attribute(element, "id");
				if (!lists.containsKey(key) || newest(lists.get(key)) <= newest(element))
					lists.put(key, element);
			}
			for (String element : lists.values())
				answer.append(element);
		}
		JSONObject json = new JSONObject(Map.of("result", "ok", "xml", answer.append("</customize>").toString(),
				"lastSuccessSyncTime", String.valueOf(System.currentTimeMillis())));
		send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** An extra dictionary, under the id asked for. */
	static void extraDict(HttpExchange exchange) throws IOException {
		String id = params(exchange).getOrDefault("dict_id", "");
		if (!id.matches("\\d+")) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String dict = Files.readString(Paths.get("stubs/extradict.txt")).replaceFirst("\n#name", "\n#id\t" + id + "\n#name");
		send(exchange, 200, dict.getBytes(StandardCharsets.UTF_8));
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The main-database package: the concise entries and the full ones, with the conjugation tables. */
	public static byte[] mainDbPackage() throws IOException {
		StringBuilder db = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("stubs/maindb.txt"), StandardCharsets.UTF_8))
			if (!line.startsWith("# "))
				db.append(line).append('\n');
		for (String line : Files.readAllLines(Paths.get("src/main/res/raw/consice"), StandardCharsets.UTF_8))
			if (!line.startsWith("#"))
				db.append(line).append('\n');
		String filler = "#" + " ".repeat(1022) + "\n";
		while (db.length() <= MAIN_DB_MIN_SIZE)
			db.append(filler);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("main.db"));
			zip.write(db.toString().getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("cg.bin"));
			zip.write(Files.readAllBytes(Paths.get("src/main/res/raw/cg_bin")));
		}
		return bytes.toByteArray();
	}
}
