/*
 * Stand-in for the ads-properties server and for the connectivity-check endpoint, neither of which
 * can be reached here. It listens on localhost only; the code's URLs stay as written and the JVM's
 * proxy settings (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT) point them at it: it answers by
 * the path of the absolute URL that it is sent.
 *   GET /props/adsprop?a=NAME  200 with the value stored under NAME in FILE, 404 for an unknown NAME
 *   GET /generate_204          204 with no body
 * Run: java stubs/StandInServer.java PORT [FILE]   (FILE defaults to stubs/adsprop.properties and is
 * read again on each request).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class StandInServer {

	public static HttpServer start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/props/adsprop", exchange -> answerAdsProp(exchange, file));
		server.createContext("/generate_204", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void answerAdsProp(HttpExchange exchange, Path file) throws IOException {
		String name = null;
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("a=")) name = pair.substring(2);
			}
		}
		Properties props = new Properties();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			props.load(in);
		}
		String value = name == null ? null : props.getProperty(name);
		if (value == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = value.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port, Path.of(args.length > 1 ? args[1] : "stubs/adsprop.properties"));
		System.out.println("Stand-in server on localhost:" + port);
	}
}
