// Stand-in for the SDK servers (publishing platform and anti-addiction data service), not rebuilt:
// a small local HTTP server for the four endpoints the app calls. Start it with
//   java stubs/server/SdkServer.java PORT
// Replies are {"code":0,"data":...,"message":""}. Stored user data lives in memory only; the
// switch config is read from tatics.json beside this file; every pay result is unpaid (payStatus 0).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    private static final Map<String, String> userData = new ConcurrentHashMap<>();
    private static Path taticsFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        // run from the project root or from stubs/server
        taticsFile = Paths.get("stubs/server/tatics.json");
        if (!Files.exists(taticsFile)) taticsFile = Paths.get("tatics.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pubserver/sdk/client/saveData", SdkServer::saveData);
        server.createContext("/pubserver/sdk/client/getData", SdkServer::getData);
        server.createContext("/sdk/client/tatics", SdkServer::tatics);
        server.createContext("/sdk.client/payresult", SdkServer::payResult);
        server.start();
        System.out.println("SdkServer listening on http://127.0.0.1:" + port);
    }

    /** POST JSON {"userId":..., "data":"<user json>"}: stores data under userId. */
    private static void saveData(HttpExchange ex) throws IOException {
        if (!expect(ex, "POST")) return;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String userId = stringField(body, "userId");
        String data = stringField(body, "data");
        if (userId == null || data == null) {
            reply(ex, 400, 1, "null", "userId and data are required");
            return;
        }
        userData.put(userId, data);
        log(ex, "saved " + userId);
        reply(ex, 200, 0, "\"\"", "");
    }

    /** GET ?userId=...: the stored data, "" if none. */
    private static void getData(HttpExchange ex) throws IOException {
        if (!expect(ex, "GET")) return;
        String userId = queryParam(ex.getRequestURI().getRawQuery(), "userId");
        if (userId == null) {
            reply(ex, 400, 1, "null", "userId is required");
            return;
        }
        log(ex, userId);
        reply(ex, 200, 0, quote(userData.getOrDefault(userId, "")), "");
    }

    /** POST: the switch config from tatics.json. */
    private static void tatics(HttpExchange ex) throws IOException {
        if (!expect(ex, "POST")) return;
        ex.getRequestBody().readAllBytes();
        String config = new String(Files.readAllBytes(taticsFile), StandardCharsets.UTF_8).trim();
        log(ex, "");
        reply(ex, 200, 0, config, "");
    }

    /** POST JSON {"pubsdkOrderId":...}: billing stand-in, the order is never paid. */
    private static void payResult(HttpExchange ex) throws IOException {
        if (!expect(ex, "POST")) return;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String orderId = stringField(body, "pubsdkOrderId");
        log(ex, String.valueOf(orderId));
        reply(ex, 200, 0, "{\"pubsdkOrderId\":" + (orderId == null ? "null" : quote(orderId)) + ",\"payStatus\":0}", "");
    }

    private static boolean expect(HttpExchange ex, String method) throws IOException {
        if (method.equals(ex.getRequestMethod())) return true;
        reply(ex, 405, 1, "null", "use " + method);
        return false;
    }

    private static void reply(HttpExchange ex, int status, int code, String dataJson, String message) throws IOException {
        byte[] out = ("{\"code\":" + code + ",\"data\":" + dataJson + ",\"message\":" + quote(message) + "}")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void log(HttpExchange ex, String what) {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + what);
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The value of a top-level string member of a JSON object, unescaped; null when absent or not a string. */
    private static String stringField(String json, String name) {
        int i = 0;
        int depth = 0;
        while (i < json.length()) {
            char c = json.charAt(i);
            if (c == '{' || c == '[') { depth++; i++; continue; }
            if (c == '}' || c == ']') { depth--; i++; continue; }
            if (c != '"') { i++; continue; }
            StringBuilder key = new StringBuilder();
            i = readString(json, i, key);
            int j = i;
            while (j < json.length() && Character.isWhitespace(json.charAt(j))) j++;
            if (depth != 1 || j >= json.length() || json.charAt(j) != ':') continue;
            j++;
            while (j < json.length() && Character.isWhitespace(json.charAt(j))) j++;
            if (key.toString().equals(name)) {
                if (j >= json.length() || json.charAt(j) != '"') return null;
                StringBuilder value = new StringBuilder();
                readString(json, j, value);
                return value.toString();
            }
            i = j;
        }
        return null;
    }

    /** Reads the JSON string starting at the quote at {@code start}; returns the index after its closing quote. */
    private static int readString(String json, int start, StringBuilder out) {
        int i = start + 1;
        while (i < json.length()) {
            char c = json.charAt(i++);
            if (c == '"') return i;
            if (c != '\\') { out.append(c); continue; }
            char e = json.charAt(i++);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(json.substring(i, i + 4), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return i;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
