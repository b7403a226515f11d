// Stand-in for the update API (UpdateApi <port> <dir>): lists and serves the jars in <dir>/<project id>/
package updateapi;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {

	public static void main(String[] args) throws IOException {
		File dir = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if (path.endsWith("/files")) {
				String id = exchange.getRequestURI().getQuery().replace("projectIds=", "");
				File[] jars = new File(dir, id).listFiles();
				// Entries hold only name and downloadUrl, whereas the ServerMods API also sends
				// fields such as fileName and releaseType.
				body = JSONValue.toJSONString(Arrays.stream(jars).sorted(Comparator.comparing(File::lastModified))
						.map(jar -> Map.of("name", jar.getName().replace(".jar", ""), "downloadUrl",
								"http://127.0.0.1:" + args[0] + "/" + id + "/" + jar.getName().replace(" ", "%20")))
						.toList()).getBytes("UTF-8");
			} else {
				body = Files.readAllBytes(new File(dir, path).toPath());
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
