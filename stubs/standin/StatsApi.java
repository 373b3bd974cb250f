// Stand-in for the stats (dlog) server: takes the tracking module's gzip POST at /dlog/ and keeps
// the "|" lines it got, in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StatsApi {

    private static final List<String> LINES = new ArrayList<String>();

    static void register(HttpServer server) {
        server.createContext("/dlog/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = new GZIPInputStream(exchange.getRequestBody());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                int count = 0;
                for (String line; (line = reader.readLine()) != null; count++) {
                    synchronized (LINES) {
                        LINES.add(line);
                        LINES.notifyAll();
                    }
                }
                StandInServer.reply(exchange, 200, "{\"received\":" + count + "}");
            }
        });
    }

    /** The lines got that start with prefix, waiting up to 5 s for a first one. */
    public static List<String> lines(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        List<String> found = new ArrayList<String>();
        synchronized (LINES) {
            while (true) {
                for (String line : LINES) {
                    if (line.startsWith(prefix)) {
                        found.add(line);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (!found.isEmpty() || left <= 0) {
                    return found;
                }
                LINES.wait(left);
            }
        }
    }

    static void reset() {
        synchronized (LINES) {
            LINES.clear();
        }
    }
}
