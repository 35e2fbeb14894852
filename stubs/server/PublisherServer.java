/*
 * Stand-in for the publisher's server (see README): a small HTTP server on this machine that
 * answers the app's API calls from a data folder and keeps the accounts it is sent in memory.
 *   /api/news.php, /api/flash.php, /api/pdf.php  the lists in news.json, flash.json, pdf.json of
 *                                                the data folder (a JSON array each; none: empty)
 *   /api/createUser.php (POST)                   records the account (e-mail as login)
 *   /api/checkUsers.php (GET login, password)    checks it; dates only after subscribe()
 *   /backend/...                                 the files under the data folder
 * Run standalone: java server.PublisherServer DATA_FOLDER [PORT]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Handlers registered by start share the passwords and subscriptions maps, which createUser,
 * checkUsers and subscribe read or change only while holding this object's lock; start must run
 * before port or stop, since both use the server that start creates.
 */
public class PublisherServer {

	private final File data;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String[]> subscriptions = new HashMap<>();
	private HttpServer http;

	public PublisherServer(File data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		PublisherServer server = new PublisherServer(new File(args[0]));
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Publisher stand-in on http://127.0.0.1:" + server.port());
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/news.php", list("news.json", "listNews"));
		http.createContext("/api/flash.php", list("flash.json", "listFlash"));
		http.createContext("/api/pdf.php", list("pdf.json", "listPdf"));
		http.createContext("/api/createUser.php", this::createUser);
		http.createContext("/api/checkUsers.php", this::checkUsers);
		http.createContext("/backend/", this::file);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Gives an account a subscription: checkUsers then answers these dates (dd-MM-yyyy). */
	public synchronized void subscribe(String login, String dateDebut, String dateFin) {
		subscriptions.put(login, new String[] {dateDebut, dateFin});
	}

	private HttpHandler list(final String file, final String key) {
		return ex -> {
			File f = new File(data, file);
			String items = f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "[]";
			send(ex, 200, "{\"" + key + "\":" + items + "}");
		};
	}

	private synchronized void createUser(HttpExchange ex) throws IOException {
		Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String email = form.getOrDefault("email", "");
		String password = form.getOrDefault("password", "");
		boolean ok = "POST".equals(ex.getRequestMethod()) && !email.isEmpty() && !password.isEmpty()
				&& !passwords.containsKey(email);
		if (ok) {
			passwords.put(email, password);
		}
		send(ex, 200, "{\"response\":\"" + (ok ? "succed" : "failed") + "\"}");
	}

	private synchronized void checkUsers(HttpExchange ex) throws IOException {
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		String login = query.getOrDefault("login", "");
		String password = passwords.get(login);
		if (password == null || !password.equals(query.get("password"))) {
			send(ex, 200, "{\"response\":\"failed\"}");
			return;
		}
		String[] dates = subscriptions.getOrDefault(login, new String[] {"", ""});
		send(ex, 200, "{\"response\":\"succed\",\"dateDebut\":\"" + escape(dates[0])
				+ "\",\"dateFin\":\"" + escape(dates[1]) + "\"}");
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/backend/".length());
		File f = new File(data, path);
		if (!f.isFile()) {
			send(ex, 404, "not found");
			return;
		}
		byte[] body = Files.readAllBytes(f.toPath());
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> map = new HashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return map;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
