package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the game's servers (account, stats, payment): one in-memory HTTP server on
 * 127.0.0.1 at the port of server_url in src/main/assets/s1_settings.properties. Each area
 * registers its paths; an unknown path answers 404.
 */
public final class StandInServer {

    static final Properties settings = new Properties();
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null)
            return;
        try {
            InputStream in = new FileInputStream("src/main/assets/s1_settings.properties");
            settings.load(in);
            in.close();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ex -> reply(ex, 404, error(404, "no such path " + ex.getRequestURI().getPath())));
        AccountApi.register(server);
        PaymentApi.register(server);
        StatsApi.register(server);
        server.start();
    }

    /**
     * Forgets all that the areas keep.
     */
    public static synchronized void reset() {
        AccountApi.reset();
        StatsApi.reset();
    }

    public static int port() {
        return URI.create(settings.getProperty("server_url")).getPort();
    }

    /**
     * The query and form parameters of a request.
     */
    static Map<String, String> params(HttpExchange ex) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        String text = ex.getRequestURI().getRawQuery() + "&" + body.toString("UTF-8");
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static String error(int code, String detail) {
        return "{\"err_code\":" + code + ",\"err_detail\":\"" + detail.replace("\"", "'") + "\"}";
    }

    static void reply(HttpExchange ex, int status, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
