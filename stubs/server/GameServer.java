/*
 * Stand-in for the game's server, which is not rebuilt here: a small local HTTP server answering
 * GET and POST /guessword/getforceupdatedata with the force-update JSON ({"vc": ..., "vm": ...})
 * read from a data file on each request, forceupdate.json beside this file by default.
 * Run: java stubs/server/GameServer.java [port] [data file]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GameServer {
	public static HttpServer start(int port, final Path data) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/guessword/getforceupdatedata", exchange -> {
			byte[] body = Files.readAllBytes(data);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Paths.get(args.length > 1 ? args[1] : "stubs/server/forceupdate.json"));
		System.out.println("game server at http://127.0.0.1:" + s.getAddress().getPort());
	}
}
