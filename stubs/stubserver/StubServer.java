/*
 * Stand-in for the app's servers (JDK only): the cloud API of bd.org.qm.qmud_client (one JSON POST
 * endpoint at the root), the hadith API (/tunnels/hadith/...), audio files (/download?filename=),
 * and endpoints that only record a hit (analytics upload, notification stats, anonymous favourite
 * log). Users come from users.properties and hadith from hadith.json in the data dir; every
 * request is recorded for tests (hits).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File audioDir;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, Map<Long, Map<String, Object>>> store = new HashMap<>();
    private final List<Object> chapters;
    private final Map<String, Object> hadith;
    private final List<String> hits = new ArrayList<>();
    private long nextId = 1;

    @SuppressWarnings("unchecked")
    private StubServer(int port, File dataDir, File audioDir) throws IOException {
        this.audioDir = audioDir;
        for (String line : Files.readAllLines(new File(dataDir, "users.properties").toPath())) {
            int eq = line.indexOf('=');
            if (line.trim().startsWith("#") || eq < 1) continue;
            String user = line.substring(0, eq).trim();
            passwords.put(user, line.substring(eq + 1).trim());
            userIds.put(user, userIds.size() + 1);
        }
        Map<String, Object> data = (Map<String, Object>) Json.parse(Files.readString(new File(dataDir, "hadith.json").toPath()));
        chapters = (List<Object>) data.get("chapters");
        hadith = (Map<String, Object>) data.get("hadith");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StubServer start(int port, File dataDir, File audioDir) throws IOException {
        return new StubServer(port, dataDir, audioDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Recorded requests whose path (with query) starts with prefix, each "METHOD uri body". */
    public synchronized List<String> hits(String prefix) {
        List<String> result = new ArrayList<>();
        for (String hit : hits) if (hit.substring(hit.indexOf(' ') + 1).startsWith(prefix)) result.add(hit);
        return result;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/stubserver");
        File audioDir = args.length > 2 ? new File(args[2]) : new File(dataDir, "audio");
        start(port, dataDir, audioDir);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ (audio from " + audioDir + ")");
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            hits.add(method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        }
        try {
            if (path.equals("/") && method.equals("POST")) {
                cloud(ex, (Map<String, Object>) Json.parse(body));
            } else if (path.startsWith("/tunnels/hadith/")) {
                hadith(ex, path.substring("/tunnels/hadith/".length()));
            } else if (path.equals("/download")) {
                audio(ex, method);
            } else if (path.equals("/mobile-visitor") && method.equals("POST")) {
                reply(ex, 200, "{\"stored\":" + ((List<?>) Json.parse(body)).size() + "}");
            } else if (path.startsWith("/notification/") || path.startsWith("/log/anonymous/v1/quran/favorite/")) {
                reply(ex, 200, "{\"recorded\":" + Json.write(path) + "}");
            } else {
                reply(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "{\"error\":" + Json.write(String.valueOf(e)) + "}");
        }
    }

    /* cloud API: sign-in, session check, and per user/namespace/scope storage */

    @SuppressWarnings("unchecked")
    private synchronized void cloud(HttpExchange ex, Map<String, Object> req) throws IOException {
        String scope = (String) req.get("scope");
        if ("auth".equals(scope)) {
            String user = (String) req.get("email");
            if (user == null || !String.valueOf(req.get("pwd")).equals(passwords.get(user))) {
                reply(ex, 401, "{\"error\":\"wrong user or password\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("userId", (long) userIds.get(user));
            session.put("deviceId", req.get("deviceUid"));
            session.put("deviceName", req.get("deviceName"));
            sessions.put(token, session);
            reply(ex, 202, "{\"session\":" + Json.write(token) + "}");
            return;
        }
        Map<String, Object> session = sessions.get(req.get("session"));
        if (session == null) {
            reply(ex, 401, "{\"error\":\"invalid session\"}");
            return;
        }
        if ("auth-validator".equals(scope)) {
            reply(ex, 200, "{\"userId\":" + session.get("userId") + "}");
            return;
        }
        Map<Long, Map<String, Object>> items = store.computeIfAbsent(
                session.get("userId") + "/" + req.get("namespace") + "/" + scope, k -> new LinkedHashMap<>());
        String request = (String) req.get("request");
        if ("headers".equals(request)) {
            List<Object> headers = new ArrayList<>();
            for (Map<String, Object> item : items.values()) {
                if (req.containsKey("collectionId") && toLong(req.get("collectionId")) != toLong(item.get("collectionId"))) continue;
                Map<String, Object> header = new LinkedHashMap<>(item);
                header.remove("content");
                header.remove("name");
                header.remove("description");
                headers.add(header);
            }
            reply(ex, 200, Json.write(headers));
        } else if ("get".equals(request)) {
            Map<String, Object> item = items.get(toLong(req.get("id")));
            reply(ex, item == null ? 404 : 200, item == null ? "{\"error\":\"no such id\"}" : Json.write(item));
        } else if ("insert".equals(request) || "update".equals(request)) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) req.get("data"));
            long id = toLong(item.get("id"));
            if ("insert".equals(request) || !items.containsKey(id)) id = nextId++;
            item.put("id", id);
            if ("ud-notes".equals(scope)) {
                item.put("deviceId", session.get("deviceId"));
                item.put("deviceName", session.get("deviceName"));
            }
            items.put(id, item);
            reply(ex, 200, Json.write(item));
        } else {
            reply(ex, 400, "{\"error\":\"unknown request\"}");
        }
    }

    private static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong((String) value);
    }

    /* hadith API: index, list-by-chapter/{chapter}, list-by-identifier/{subchapter} */

    @SuppressWarnings("unchecked")
    private void hadith(HttpExchange ex, String route) throws IOException {
        if (route.equals("index")) {
            reply(ex, 200, Json.write(chapters));
            return;
        }
        List<Object> list = null;
        if (route.startsWith("list-by-identifier/")) {
            list = (List<Object>) hadith.get(route.substring("list-by-identifier/".length()));
        } else if (route.startsWith("list-by-chapter/")) {
            String id = route.substring("list-by-chapter/".length());
            for (Object c : chapters) {
                Map<String, Object> chapter = (Map<String, Object>) c;
                if (!id.equals(chapter.get("identifier"))) continue;
                list = new ArrayList<>();
                for (Object sub : (List<Object>) chapter.get("subchapters"))
                    list.addAll((List<Object>) hadith.getOrDefault(((Map<String, Object>) sub).get("identifier"), List.of()));
            }
        }
        reply(ex, list == null ? 404 : 200, list == null ? "{\"error\":\"not found\"}" : Json.write(list));
    }

    /* audio: HEAD gives Content-Length, GET the bytes, for a file of that name in the audio dir */

    private void audio(HttpExchange ex, String method) throws IOException {
        String filename = null;
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&"))
            if (pair.startsWith("filename=")) filename = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
        File file = filename == null ? null : new File(audioDir, new File(filename).getName());
        if (file == null || !file.isFile()) {
            reply(ex, 404, "{\"error\":\"no such file\"}");
        } else if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else {
            ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
            ex.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, ex.getRequestMethod().equals("HEAD") ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!ex.getRequestMethod().equals("HEAD")) out.write(bytes);
        }
    }

    /** Minimal JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.skip();
            if (p.i != text.length()) throw new IllegalArgumentException("trailing JSON at " + p.i);
            return value;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private void expect(char c) {
            skip();
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        private Object value() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    skip();
                    String key = string();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + (i - 1));
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + (i - 1));
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'n': c = '\n'; break;
                        case 'r': c = '\r'; break;
                        case 't': c = '\t'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof Number || v instanceof Boolean) return v.toString();
            StringBuilder sb = new StringBuilder();
            if (v instanceof Map) {
                sb.append('{');
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                return sb.append('}').toString();
            }
            if (v instanceof List) {
                sb.append('[');
                for (Object o : (List<?>) v) sb.append(sb.length() > 1 ? "," : "").append(write(o));
                return sb.append(']').toString();
            }
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
