/*
 * Stand-in for the maker's servers, on 127.0.0.1 (the manifest's PS_*_URL settings point here):
 * the account server (SGAppUtils.upToken), the pay switches (NetworkUtil.loadNetworkData: the JSON
 * of the switches file it is given, or none, with the caller's address as "ip") and the pay reports
 * (NetworkUtil.payCount). Any other path is a file from its files folder (images, APKs), or 404.
 * Each request is logged and kept in requests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakerServer {
	public static final int PORT = 18777;
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;
	private final File switches;
	private final File files;

	public MakerServer(File switches, File files) throws IOException {
		this.switches = switches;
		this.files = files;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		requests.add(exchange.getRequestMethod() + " " + path + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
		byte[] body = null;
		if (path.equals("/account_system/common.php") || path.equals("/pay/count")) {
			body = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/pay/config")) {
			body = switchesJson(exchange.getRemoteAddress().getAddress().getHostAddress());
		} else {
			File file = new File(files, path).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(files.getCanonicalPath() + File.separator)) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private byte[] switchesJson(String callerIp) throws IOException {
		String inner = "";
		if (switches != null) {
			String json = new String(Files.readAllBytes(switches.toPath()), StandardCharsets.UTF_8).trim();
			inner = json.substring(json.indexOf('{') + 1, json.lastIndexOf('}')).trim();
		}
		String json = "{\"ip\":\"" + callerIp + "\"" + (inner.isEmpty() ? "" : "," + inner) + "}";
		return json.getBytes(StandardCharsets.UTF_8);
	}
}
