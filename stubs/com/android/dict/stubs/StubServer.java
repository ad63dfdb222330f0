package com.android.dict.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's servers: one small HTTP server on 127.0.0.1 port 80, which the host names
 * of stubs/hosts reach. Started by the launcher and by the tests that need it.
 */
public final class StubServer {
	/** A full main database is larger than this; LocalStorage takes a smaller one for the concise one. */
	static final int MAIN_DB_MIN_SIZE = 5 * 1024 * 1024;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/api/v1/extra_dict/download_maindb_pkg", exchange -> send(exchange, 200, mainDbPackage()));
		server.start();
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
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
