// Stand-in for the game's world-record server (not available here), runnable with the JDK alone:
//   java stubs/RecordServer.java [port]        (default 18080, on 127.0.0.1)
// It keeps the lowest move count per play ID in memory.
//   GET /best_count/get?id=ID         -> the stored count, 0 when none
//   GET /best_count/set?id=ID&count=N -> stores the lower of the stored and the sent count, answers the stored one
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordServer {
    private static final Map<Integer, Integer> records = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/best_count/get", exchange -> {
            Map<String, String> query = query(exchange);
            reply(exchange, records.getOrDefault(Integer.parseInt(query.get("id")), 0));
        });
        server.createContext("/best_count/set", exchange -> {
            Map<String, String> query = query(exchange);
            int count = Integer.parseInt(query.get("count"));
            reply(exchange, records.merge(Integer.parseInt(query.get("id")), count, Math::min));
        });
        server.start();
        System.out.println("Record server on http://127.0.0.1:" + port);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int value) throws IOException {
        byte[] body = Integer.toString(value).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
