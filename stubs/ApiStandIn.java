/*
 * A plain stand-in for the shop's REST server, which can't be had here: not the real server.
 * It answers any method on /some/path with the file DIR/some/path.json (404 where there is none)
 * and prints each request's method, path and query, Authorization header and body.
 *
 * Run: java stubs/ApiStandIn.java PORT DIR
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiStandIn {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n  Authorization: "
					+ exchange.getRequestHeaders().getFirst("Authorization") + (body.isEmpty() ? "" : "\n  Body: " + body));

			Path file = dir.resolve(path.replaceAll("^/+|/+$", "") + ".json").normalize();
			byte[] answer = file.startsWith(dir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (answer != null) {
					out.write(answer);
				}
			}
		});
		server.start();
		System.out.println("API stand-in on http://127.0.0.1:" + port + "/ serving " + dir);
	}
}
