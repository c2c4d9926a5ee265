package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the update server updates.example, which can't be had: update/update_server.php answers JSON {"server"}
 * with the address of its update/update.php, which answers update.php?version=V&package=P from a release folder that
 * holds P.apk and P.txt (first line the version, the rest the description): {"status","version","desc","package"},
 * the package being the address of P.apk, which is served from update/; addresses on the host that was asked.
 * The status is always "outdate", so the expiry stays in force; with no release for P there is no package.
 * Listens on 127.0.0.1:80; a run points the host name here with -Djdk.net.hosts.file.
 * Run alone: java -cp target/classes server.UpdateServer release-folder
 */
public class UpdateServer {
	public static HttpServer start(File releases) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> handle(exchange, releases));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
	}

	private static void handle(HttpExchange exchange, File releases) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/";
		byte[] body = null;
		if (name.equals("update/update_server.php")) {
			body = ("{\"server\":" + RecommendServer.quote(host + "update.php") + "}").getBytes(StandardCharsets.UTF_8);
		} else if (name.equals("update/update.php")) {
			String pkg = "";
			for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				if (param.startsWith("package=")) {
					pkg = param.substring(8);
				}
			}
			String answer = "{\"status\":\"outdate\"";
			if (!pkg.isEmpty() && !pkg.contains("/") && new File(releases, pkg + ".apk").isFile()) {
				List<String> text = Files.readAllLines(new File(releases, pkg + ".txt").toPath(), StandardCharsets.UTF_8);
				answer += ",\"version\":" + RecommendServer.quote(text.get(0)) + ",\"desc\":"
						+ RecommendServer.quote(String.join("\n", text.subList(1, text.size())))
						+ ",\"package\":" + RecommendServer.quote(host + pkg + ".apk");
			}
			body = (answer + "}").getBytes(StandardCharsets.UTF_8);
		} else if (name.startsWith("update/") && name.endsWith(".apk") && name.indexOf('/', 7) < 0
				&& new File(releases, name.substring(7)).isFile()) {
			body = Files.readAllBytes(new File(releases, name.substring(7)).toPath());
		}
		DataFilesServer.reply(exchange, body);
	}
}
