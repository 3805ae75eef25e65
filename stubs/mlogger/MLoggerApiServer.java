/*
 * Stand-in for the maker's data-logger web API, which can't be had here. It answers the two requests
 * the app sends (RegisterUser.jsp and GetLatest.jsp under /mlogger_api_new/jsp/) with the lines the app
 * reads, from a tab-separated data file:
 *   account <userName> <password> <email> <address> <contactNo>   - RegisterUser.jsp appends these
 *   reading <userName> <sensorNo> <channel> <value> <status> <location> <date>
 *                                  - the maker assigning a data logger's channel to an account
 * Run by the JDK alone: java stubs/mlogger/MLoggerApiServer.java [port] [data file]
 */
package mlogger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MLoggerApiServer {

	private static final String JSP = "/mlogger_api_new/jsp/";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/mlogger.tsv");
		start(port, data);
		System.out.println("MLogger API stand-in on http://127.0.0.1:" + port + JSP + " with " + data);
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(JSP + "RegisterUser.jsp", ex -> answer(ex, register(query(ex), data)));
		server.createContext(JSP + "GetLatest.jsp", ex -> answer(ex, latest(query(ex), data)));
		server.start();
		return server;
	}

	static synchronized String register(Map<String, String> q, Path data) {
		String[] names = {"userName", "password", "email", "address", "contactNo"};
		StringBuilder line = new StringBuilder("account");
		for (String name : names) {
			String value = q.get(name);
			if (value == null || value.isEmpty()) {
				return "Response Code : 0204";
			}
			line.append('\t').append(value);
		}
		try {
			if (account(data, q.get("userName"), null) != null) {
				return "Response Code : 0201";
			}
			Files.write(data, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
			return "Response Code : 0202";
		} catch (IOException e) {
			return "Response Code : 0203";
		}
	}

	static synchronized String latest(Map<String, String> q, Path data) throws IOException {
		String user = q.get("userName"), pass = q.get("password");
		if (user == null || user.isEmpty() || pass == null || pass.isEmpty()) {
			return "Response Code : 0402";
		}
		if (account(data, user, pass) == null) {
			return "Response Code : 0401";
		}
		// the newest reading of each channel, in the order the channels first appear
		Map<String, String[]> newest = new LinkedHashMap<>();
		for (String[] f : rows(data)) {
			if (f[0].equals("reading") && f.length == 8 && f[1].equals(user)) {
				String[] seen = newest.get(f[3]);
				if (seen == null || seen[7].compareTo(f[7]) <= 0) {
					newest.put(f[3], f);
				}
			}
		}
		StringBuilder out = new StringBuilder();
		for (String[] f : newest.values()) {
			out.append(String.join(",", f[2], f[3], f[4], f[5], f[6], f[7])).append('\n');
		}
		return out.toString();
	}

	private static String[] account(Path data, String user, String pass) throws IOException {
		for (String[] f : rows(data)) {
			if (f[0].equals("account") && f.length > 2 && f[1].equals(user) && (pass == null || f[2].equals(pass))) {
				return f;
			}
		}
		return null;
	}

	private static String[][] rows(Path data) throws IOException {
		List<String> lines = Files.exists(data) ? Files.readAllLines(data, StandardCharsets.UTF_8) : List.of();
		return lines.stream().filter(l -> !l.startsWith("#")).map(l -> l.split("\t")).toArray(String[][]::new);
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
