package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the recommendation server apps.bookreader.example, which can't be had: recommend.php answers
 * JSON {"name","desc","package","addr","img"} for the first app (by package name) of a catalog folder, which holds
 * per app PACKAGE.apk, PACKAGE.png (its icon) and PACKAGE.txt (first line its name, the rest its description);
 * the catalog's files are served by name, addresses on the host that was asked. It knows no update or expiry.
 * Listens on 127.0.0.1:80; a run points the host name here with -Djdk.net.hosts.file.
 * Run alone: java -cp target/classes server.RecommendServer catalog-folder
 */
public class RecommendServer {
	public static HttpServer start(File catalog) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> handle(exchange, catalog));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
	}

	private static void handle(HttpExchange exchange, File catalog) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		byte[] body = null;
		if (name.equals("recommend.php")) {
			String[] apps = catalog.list((dir, file) -> file.endsWith(".apk"));
			if (apps != null && apps.length > 0) {
				Arrays.sort(apps);
				String pkg = apps[0].substring(0, apps[0].length() - 4);
				List<String> text = Files.readAllLines(new File(catalog, pkg + ".txt").toPath(), StandardCharsets.UTF_8);
				body = ("{\"name\":" + quote(text.get(0)) + ",\"desc\":" + quote(String.join("\n", text.subList(1, text.size())))
						+ ",\"package\":" + quote(pkg) + ",\"addr\":" + quote(host + pkg + ".apk")
						+ ",\"img\":" + quote(host + pkg + ".png") + "}").getBytes(StandardCharsets.UTF_8);
			}
		} else if (!name.contains("/") && new File(catalog, name).isFile()) {
			body = Files.readAllBytes(new File(catalog, name).toPath());
		}
		DataFilesServer.reply(exchange, body);
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}
}
