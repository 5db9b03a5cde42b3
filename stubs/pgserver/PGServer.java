// Stand-in for the PG ad server (not served): answers the PGAdtech SDK's settings, activation and ad-event calls on 127.0.0.1 and serves other GETs from this folder.
// Start: java stubs/pgserver/PGServer.java stubs/pgserver/settings.json [port]   (port 8089 by default; the app then runs with -Dpgadtech.endpoint=http://127.0.0.1:8089/api/v1)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PGServer {

	private static final byte[] SUCCESS = "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8);

	public static void main(String[] args) throws Exception {
		Path settings = Paths.get(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		Path dir = Paths.get(PGServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", x -> handle(x, settings, dir));
		server.start();
		System.out.println("PG server on http://127.0.0.1:" + port + "/api/v1, settings " + settings + ", files from " + dir);
	}

	private static void handle(HttpExchange x, Path settings, Path dir) throws IOException {
		String method = x.getRequestMethod();
		String path = x.getRequestURI().getPath();
		System.out.println(method + " " + path);
		String call = method + " " + path;
		boolean api = call.equals("GET /api/v1/appevent/placement") || call.equals("PUT /api/v1/appevent/integration")
				|| call.equals("POST /api/v1/appevent");
		String token = x.getRequestHeaders().getFirst("accesstoken");
		if (api && (token == null || token.isBlank())) {
			send(x, 401, "application/json", "{\"error\":\"accesstoken required\"}".getBytes(StandardCharsets.UTF_8));
		} else if (call.equals("GET /api/v1/appevent/placement")) {
			send(x, 200, "application/json", Files.readAllBytes(settings));
		} else if (call.equals("PUT /api/v1/appevent/integration")) {
			send(x, 200, "application/json", SUCCESS);
		} else if (call.equals("POST /api/v1/appevent")) {
			System.out.println(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			send(x, 200, "application/json", SUCCESS);
		} else {
			Path file = dir.resolve(path.substring(1)).normalize();
			if (method.equals("GET") && file.startsWith(dir) && Files.isRegularFile(file)) {
				String type = Files.probeContentType(file);
				send(x, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
			} else {
				send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
