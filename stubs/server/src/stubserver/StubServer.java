// Stand-in for the app's backend (not available here): a JDK-only HTTP server on 127.0.0.1 that
// answers every path RetrofitManager calls and /file/getFile from stubs/server/data (data.json, files/).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static HttpServer server;
    private static Map<String, Object> data;
    private static Path dataDir;
    private static Path uploadDir;
    private static String base;
    private static final AtomicInteger uploadCount = new AtomicInteger();
    private static final String PATHS = "/(getApolloConfig|getAccountInfoByToken|getRTMToken|getRTCToken|getSubjectInfo"
            + "|checkAccountConfirm|getDocDetail|getDocConfigDetail|getFileInfo|fileUpload|toBeSign)";

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server on http://127.0.0.1:" + port + " data " + dataDir.toAbsolutePath());
    }

    /** Starts the server (port 0 picks a free one); data from -Dstubserver.data, else stubs/server/data. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        dataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        data = asMap(new Json(new String(Files.readAllBytes(dataDir.resolve("data.json")), StandardCharsets.UTF_8)).value());
        uploadDir = Files.createTempDirectory("stubserver-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/file/getFile")) {
                getFile(exchange, q);
                return;
            }
            if (!path.matches(PATHS)) {
                sendError(exchange, 404, "404", "unknown path " + path);
                return;
            }
            String body;
            try {
                body = json(true, answer(exchange, path, q), null);
            } catch (ApiError e) {
                body = json(false, null, e);
            }
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            sendError(exchange, 500, "500", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static Object answer(HttpExchange exchange, String path, Map<String, String> q) throws ApiError, IOException {
        if (path.equals("/getApolloConfig")) {
            Map<String, Object> cfg = asMap(asMap(data.get("configs")).get(need(q, "cfgName")));
            if (cfg == null) {
                throw new ApiError("404", "unknown cfgName " + q.get("cfgName"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : cfg.entrySet()) {
                out.put(e.getKey(), String.valueOf(e.getValue()).replace("{base}", base));
            }
            return out;
        }
        Map<String, Object> account = find("accounts", "token", token(exchange));
        if (account == null) {
            throw new ApiError("401", "token invalid");
        }
        switch (path) {
            case "/getAccountInfoByToken": {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("accountId", account.get("accountId"));
                out.put("tokenStatus", account.get("tokenStatus"));
                return out;
            }
            case "/getRTMToken":
                return hmac("rtm:" + need(q, "userId"));
            case "/getRTCToken":
                return hmac("rtc:" + need(q, "channelName") + ":" + need(q, "uid"));
            case "/getSubjectInfo":
                return found(find("subjects", "subjectId", account.get("subjectId")), "no subject for account " + account.get("accountId"));
            case "/checkAccountConfirm": {
                Map<String, Object> acc = found(find("accounts", "accountId", need(q, "accountId")), "unknown accountId " + q.get("accountId"));
                return Collections.singletonMap("confirmed", Boolean.TRUE.equals(acc.get("confirmed")));
            }
            case "/getDocDetail":
                return found(find("docs", "docId", need(q, "docId")), "unknown docId " + q.get("docId"));
            case "/getDocConfigDetail": {
                String reg = need(q, "docRegistrationNo");
                String id = need(q, "docConfigId");
                for (Object o : asList(data.get("docConfigs"))) {
                    Map<String, Object> c = asMap(o);
                    if (reg.equals(c.get("docRegistrationNo")) && id.equals(c.get("docConfigId"))) {
                        return c;
                    }
                }
                throw new ApiError("404", "unknown doc config " + reg + "/" + id);
            }
            case "/getFileInfo": {
                String customerId = need(q, "customerId");
                Path f = file(need(q, "fileId"));
                if (f == null) {
                    throw new ApiError("404", "unknown fileId " + q.get("fileId"));
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("customerId", customerId);
                out.put("fileId", q.get("fileId"));
                out.put("fileName", f.getFileName().toString());
                out.put("size", Files.size(f));
                return out;
            }
            case "/fileUpload":
                return upload(exchange);
            default: // toBeSign
                return toBeSign(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim());
        }
    }

    private static Object toBeSign(String body) throws ApiError {
        String id = body;
        if (body.startsWith("{") || body.startsWith("\"")) {
            Object v;
            try {
                v = new Json(body).value();
            } catch (RuntimeException e) {
                throw new ApiError("400", "bad body");
            }
            if (v instanceof Map) {
                Map<String, Object> m = asMap(v);
                id = String.valueOf(m.containsKey("taskId") ? m.get("taskId") : m.get("docId"));
            } else {
                id = String.valueOf(v);
            }
        }
        Map<String, Object> doc = find("docs", "taskId", id);
        if (doc == null) {
            doc = find("docs", "docId", id);
        }
        doc = found(doc, "unknown task " + id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("taskId", doc.get("taskId"));
        out.put("docId", doc.get("docId"));
        return out;
    }

    private static Object upload(HttpExchange exchange) throws ApiError, IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            throw new ApiError("400", "multipart/form-data expected");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so part bodies survive the split unchanged.
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, Object> first = null; // the first part with a file name, else the first part
        boolean firstIsFile = false;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.startsWith("\r\n")) {
                continue;
            }
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String fileName = param(head, "filename");
            String name = fileName != null ? fileName : param(head, "name");
            name = Paths.get(name == null || name.isEmpty() ? "part" : name).getFileName().toString();
            String id = "up" + uploadCount.incrementAndGet();
            Files.write(Files.createDirectories(uploadDir.resolve(id)).resolve(name), content.getBytes(StandardCharsets.ISO_8859_1));
            if (first == null || (fileName != null && !firstIsFile)) {
                first = new LinkedHashMap<>();
                first.put("fileId", id);
                first.put("fileName", name);
                firstIsFile = fileName != null;
            }
        }
        if (first == null) {
            throw new ApiError("400", "no file part");
        }
        return first;
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void getFile(HttpExchange exchange, Map<String, String> q) throws IOException {
        if (find("accounts", "token", token(exchange)) == null) {
            sendError(exchange, 401, "401", "token invalid");
            return;
        }
        Path f = file(q.get("fileId"));
        if (f == null) {
            sendError(exchange, 404, "404", "unknown fileId " + q.get("fileId"));
            return;
        }
        send(exchange, 200, f.toString().endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Files.readAllBytes(f));
    }

    /** data/files/<fileId>.pdf, else the file uploaded under that id; null when neither exists. */
    private static Path file(String fileId) throws IOException {
        if (fileId == null || !fileId.matches("[A-Za-z0-9_.-]+") || fileId.startsWith(".")) {
            return null;
        }
        Path f = dataDir.resolve("files").resolve(fileId + ".pdf");
        if (Files.isRegularFile(f)) {
            return f;
        }
        Path dir = uploadDir.resolve(fileId);
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir)) {
                for (Path p : s) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The token from the TM-Header-Token header (a "token=" prefix is dropped), else the token cookie. */
    private static String token(HttpExchange exchange) {
        String t = exchange.getRequestHeaders().getFirst("TM-Header-Token");
        if (t != null && !t.trim().isEmpty()) {
            t = t.trim();
            return t.startsWith("token=") ? t.substring(6) : t;
        }
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    c = c.trim();
                    if (c.startsWith("token=")) {
                        return c.substring(6);
                    }
                }
            }
        }
        return null;
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(data.get("secret")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> q, String name) throws ApiError {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError("400", "missing " + name);
        }
        return v;
    }

    private static Map<String, Object> found(Map<String, Object> m, String message) throws ApiError {
        if (m == null) {
            throw new ApiError("404", message);
        }
        return m;
    }

    private static Map<String, Object> find(String table, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Object o : asList(data.get(table))) {
            if (value.equals(asMap(o).get(key))) {
                return asMap(o);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
                q.put(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application/json") ? ";charset=UTF-8" : ""));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "application/json", json(false, null, new ApiError(code, message)).getBytes(StandardCharsets.UTF_8));
    }

    private static String json(boolean success, Object result, ApiError error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("data", result);
        List<Object> errors = new ArrayList<>();
        if (error != null) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("code", error.code);
            e.put("message", error.getMessage());
            errors.add(e);
        }
        m.put("errors", errors);
        StringBuilder sb = new StringBuilder();
        write(sb, m);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(v); // Number, Boolean or null
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    /** Minimal JSON reader: objects (LinkedHashMap), arrays, strings, numbers (Long / Double), true, false, null. */
    private static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    if (skip() == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    l.add(value());
                    if (skip() == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else {
                            c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String w = s.substring(start, i);
            if (w.equals("true") || w.equals("false")) {
                return Boolean.valueOf(w);
            }
            if (w.equals("null")) {
                return null;
            }
            return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i);
        }
    }
}
