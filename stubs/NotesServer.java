/*
 * Stand-in for the app's server (http://api.notes.example/Plus/mapi/), which can't be had here.
 * It answers from the folders under its root, with no canned answers:
 *   softlist.asp        the font files of root/fonts: {"ary":[{appName, size, downloadUrl}]}
 *   UpdateInfo.asp?bm=  the release of package bm in root/release/<bm>: its APK and
 *                       release.properties (versionCode, versionName, detailDec)
 *   SoftCount.asp       appends each count request to root/count.log and answers 1
 *   files/<path>        the file root/<path>, as downloadUrl names it
 * The app reaches it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so the
 * requests keep the app's own URLs and are routed by their path.
 *
 * Run: java stubs/NotesServer.java <port> <root>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class NotesServer {
	private static final String BASE = "/Plus/mapi/";

	public static void main(String[] args) throws IOException {
		File root = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(BASE, exchange -> {
			try {
				handle(exchange, root);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		});
		server.start();
		System.out.println("NotesServer on port " + args[0] + ", root " + root);
	}

	private static void handle(HttpExchange exchange, File root) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		String query = exchange.getRequestURI().getQuery();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE + "files/";
		if (path.equals("softlist.asp")) {
			StringBuilder ary = new StringBuilder();
			for (File font : list(new File(root, "fonts"), ".ttf")) {
				String name = font.getName();
				ary.append(ary.length() > 0 ? "," : "").append("{\"appName\":\"")
						.append(name, 0, name.lastIndexOf('.')).append("\",\"size\":\"").append(font.length())
						.append("\",\"downloadUrl\":\"").append(base).append("fonts/").append(encode(name)).append("\"}");
			}
			json(exchange, "{\"ary\":[" + ary + "]}");
		} else if (path.equals("UpdateInfo.asp")) {
			String bm = param(query, "bm");
			File release = new File(new File(root, "release"), bm);
			File[] apks = list(release, ".apk");
			File info = new File(release, "release.properties");
			if (apks.length == 0 || !info.isFile()) {
				json(exchange, "{\"ary\":[]}");
				return;
			}
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(info)) {
				p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
			}
			String apk = apks[0].getName();
			json(exchange, "{\"ary\":[{\"appName\":\"" + apk.substring(0, apk.lastIndexOf('.'))
					+ "\",\"downloadUrl\":\"" + base + "release/" + encode(bm) + "/" + encode(apk)
					+ "\",\"versionCode\":" + Integer.parseInt(p.getProperty("versionCode").trim())
					+ ",\"versionName\":\"" + p.getProperty("versionName") + "\",\"detailDec\":\""
					+ p.getProperty("detailDec", "") + "\"}]}");
		} else if (path.equals("SoftCount.asp")) {
			try (FileWriter log = new FileWriter(new File(root, "count.log"), StandardCharsets.UTF_8, true)) {
				log.write(query + "\n");
			}
			send(exchange, 200, "1".getBytes(StandardCharsets.UTF_8), "text/plain");
		} else if (path.startsWith("files/") && new File(root, path.substring(6)).isFile()) {
			send(exchange, 200, Files.readAllBytes(new File(root, path.substring(6)).toPath()),
					"application/octet-stream");
		} else {
			send(exchange, 404, ("no " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static File[] list(File dir, String extension) {
		File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(extension));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static String param(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static String encode(String name) {
		return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static void json(HttpExchange exchange, String body) throws IOException {
		send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
