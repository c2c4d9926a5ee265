package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's two download servers, which can't be had: data.example (PDFEngine's poppler data:
 * pdf_data.php answers the archive's address, poppler-data.zip is the archive) and files.example (DocSupport's
 * DOC support: support_doc.php answers the jar's address, support_doc.jar holds com.ixleria.support.doc.DOCConvert).
 * The answers are JSON {"addr": ...} on the host that was asked; the archive zips a poppler-data folder of this
 * machine (Debian's package poppler-data by default), the jar is packed from the DOCConvert class on the class path.
 * Listens on 127.0.0.1:80; a run points the host names here with -Djdk.net.hosts.file.
 * Run alone: java -cp target/classes server.DataFilesServer [poppler-data folder]
 */
public class DataFilesServer {
	public static final String POPPLER_DATA = "/usr/share/poppler";
	private static final String DOC_CLASS = "com/ixleria/support/doc/DOCConvert.class";

	public static HttpServer start(String popplerDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> handle(exchange, popplerDir));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : POPPLER_DATA);
	}

	private static void handle(HttpExchange exchange, String popplerDir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = exchange.getRequestHeaders().getFirst("Host");
		byte[] body = null;
		if (path.equals("/pdf_data.php")) {
			body = address(host, "/poppler-data.zip");
		} else if (path.equals("/poppler-data.zip") && new File(popplerDir).isDirectory()) {
			body = zipFolder(Paths.get(popplerDir));
		} else if (path.equals("/support_doc.php")) {
			body = address(host, "/support_doc.jar");
		} else if (path.equals("/support_doc.jar")) {
			body = docJar();
		}
		reply(exchange, body);
	}

	/** Sends the body, or 404 when there is none. */
	static void reply(HttpExchange exchange, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static byte[] address(String host, String file) {
		return ("{\"addr\":\"http://" + host + file + "\"}").getBytes();
	}

	private static byte[] zipFolder(Path dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] docJar() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = DataFilesServer.class.getClassLoader().getResourceAsStream(DOC_CLASS);
				ZipOutputStream jar = new ZipOutputStream(bytes)) {
			if (in == null) {
				return null;
			}
			jar.putNextEntry(new ZipEntry(DOC_CLASS));
			in.transferTo(jar);
			jar.closeEntry();
		}
		return bytes.toByteArray();
	}
}
