// Stand-in for the app's own backend (update check, welcome config, plugin list, skins, sites, suggestions, weather, statistics, feedback, login, WeChat sign-in, crash reports, switches): serves the files under stubs/server/data and keeps what it is sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server on a free loopback port. The paths are those of config.AppConfig under its root:
 * <ul>
 * <li>GET /files/NAME: the file data/files/NAME as it is (apk, plugin zips, images, skins).</li>
 * <li>GET /log.php?type=...&amp;cv=...: a statistic; answers {"res":"1","cv":cv}.</li>
 * <li>POST /dump: a crash report, kept (see below); answers 200.</li>
 * <li>GET /sns/oauth2/access_token?code=C, GET /sns/userinfo?access_token=T&amp;openid=O: WeChat's
 * sign-in as a plain stand-in; see {@link #weChatToken} and {@link #weChatUser}.</li>
 * <li>GET /api?type=suggest&amp;word=W: the words of data/suggest.txt that contain W.</li>
 * <li>GET /api?type=weather&amp;key=K: the weather of the place K, worked out from K.</li>
 * <li>Any other request: the data file named by the path and its "type" (and "id") parameter,
 * e.g. /api?type=dfupdate gives data/api_dfupdate.json, /api?type=data&amp;id=2 data/api_data_2.json
 * (else data/api_data.json), /home/ data/home.html, /extension data/extension.json. In a data
 * file ${base} stands for this server's root and ${md5:files/NAME} for the MD5 of that file.</li>
 * </ul>
 * Every request but a file fetch is kept, with its body, in {@link #received()}.
 */
public class StubServer {

    /** One request the server was sent. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Received(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static HttpServer server;
    private static String base;
    private static final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    /**
     * Starts the server (once) and returns its root, e.g. http://localhost:PORT. The data folder
     * is the system property "browser.server.data" at the time of each request, else
     * stubs/server/data.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new Handler());
            server.start();
            base = "http://localhost:" + server.getAddress().getPort();
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            base = null;
        }
    }

    /** What the server was sent since it started or was last cleared, oldest first. */
    public static List<Received> received() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    public static void clearReceived() {
        received.clear();
    }

    /** Runs the server until the process ends, e.g. for the start command; prints its root. */
    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getRawPath();
                // AppConfig.addPointUrl gets "&=N" appended without a "?".
                int amp = path.indexOf('&');
                String rawQuery = exchange.getRequestURI().getRawQuery();
                if (amp >= 0) {
                    rawQuery = path.substring(amp + 1) + (rawQuery == null ? "" : "&" + rawQuery);
                    path = path.substring(0, amp);
                }
                Map<String, String> query = parseQuery(rawQuery);
                if (path.startsWith("/files/")) {
                    File file = new File(dataDir(), path.substring(1));
                    if (file.isFile() && inside(file)) {
                        sendFile(exchange, file);
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
                    return;
                }
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                received.add(new Received(exchange.getRequestMethod(), path, query, body));
                answer(exchange, path, query);
            } finally {
                exchange.close();
            }
        }

        private void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
            String type = query.get("type");
            if (path.equals("/log.php")) {
                String cv = query.containsKey("cv") ? query.get("cv") : "";
                sendText(exchange, "{\"res\":\"1\",\"cv\":\"" + cv + "\"}", "application/json");
            } else if (path.equals("/dump")) {
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.equals("/sns/oauth2/access_token")) {
                sendText(exchange, weChatToken(query.get("code")), "application/json");
            } else if (path.equals("/sns/userinfo")) {
                sendText(exchange, weChatUser(query.get("access_token"), query.get("openid")), "application/json");
            } else if ("suggest".equals(type)) {
                sendText(exchange, suggest(query.get("word")), "application/json");
            } else if ("weather".equals(type)) {
                sendText(exchange, weather(query.get("key")), "application/json");
            } else {
                String key = path.replaceAll("^/+|/+$", "").replace('/', '_');
                if (key.isEmpty()) {
                    key = "index";
                }
                if (type != null) {
                    key += "_" + type;
                }
                File file = null;
                if (query.containsKey("id")) {
                    file = dataFile(key + "_" + query.get("id"));
                }
                if (file == null) {
                    file = dataFile(key);
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    sendText(exchange, expand(text), contentType(file.getName()));
                }
            }
        }
    }

    private static File dataDir() {
        return new File(System.getProperty("browser.server.data", "stubs/server/data"));
    }

    /** The file, or from "Range: bytes=N-" on its bytes from N (206), so a download can resume. */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find() && Integer.parseInt(m.group(1)) < bytes.length) {
            int from = Integer.parseInt(m.group(1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(exchange, 206, contentType(file.getName()), java.util.Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, 200, contentType(file.getName()), bytes);
        }
    }

    private static File dataFile(String key) {
        for (String ext : new String[]{".json", ".html", ".txt"}) {
            File file = new File(dataDir(), key + ext);
            if (file.isFile() && inside(file)) {
                return file;
            }
        }
        return null;
    }

    /** ["word",["match1","match2",...]] from the words of suggest.txt that contain word. */
    static String suggest(String word) throws IOException {
        String w = word == null ? "" : word;
        StringBuilder sb = new StringBuilder("[").append(quote(w)).append(",[");
        int n = 0;
        for (String line : Files.readAllLines(new File(dataDir(), "suggest.txt").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!w.isEmpty() && !line.isEmpty() && line.contains(w)) {
                sb.append(n++ > 0 ? "," : "").append(quote(line));
            }
        }
        return sb.append("]]").toString();
    }

    /**
     * The weather of the place a query key names (e.g. \u5317\u4eac\u671d\u9633), worked out from
     * the key: {"weather":"\u591a\u4e91","icon":"duoyun","temp":"3~11\u2103","aqi":75}, icon
     * naming the app's drawable. A key always gets the same weather.
     */
    public static String weather(String key) {
        int h = (key == null ? "" : key).hashCode() & 0x7fffffff;
        String[][] kinds = {{"\u6674", "qing"}, {"\u591a\u4e91", "duoyun"}, {"\u9634", "yin"},
                {"\u5c0f\u96e8", "xiaoyu"}, {"\u5c0f\u96ea", "xiaoxue"}};
        String[] kind = kinds[h % kinds.length];
        int low = h / 7 % 30 - 5;
        return "{\"weather\":" + quote(kind[0]) + ",\"icon\":" + quote(kind[1]) + ",\"temp\":"
                + quote(low + "~" + (low + 3 + h / 211 % 9) + "\u2103") + ",\"aqi\":" + h / 1999 % 400 + "}";
    }

    /** The code C gives the token "at-C" for the user "oid-C"; no code gives WeChat's error. */
    static String weChatToken(String code) {
        if (code == null || code.isEmpty()) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        return "{\"access_token\":" + quote("at-" + code) + ",\"openid\":" + quote("oid-" + code) + ",\"expires_in\":7200}";
    }

    /** The user "oid-C" with its token "at-C" is "user C"; another token gives WeChat's error. */
    static String weChatUser(String token, String openId) {
        if (openId == null || !openId.startsWith("oid-") || !("at-" + openId.substring(4)).equals(token)) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        }
        String code = openId.substring(4);
        return "{\"openid\":" + quote(openId) + ",\"nickname\":" + quote("user " + code) + ",\"sex\":1,\"headimgurl\":"
                + quote(base + "/files/site.png") + ",\"unionid\":" + quote("uid-" + code) + "}";
    }

    static String expand(String text) throws IOException {
        Matcher m = Pattern.compile("\\$\\{md5:([^}]+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, md5(new File(dataDir(), m.group(1))));
        }
        m.appendTail(sb);
        return sb.toString().replace("${base}", base);
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static boolean inside(File file) {
        try {
            return file.getCanonicalPath().startsWith(dataDir().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void sendText(HttpExchange exchange, String text, String type) throws IOException {
        send(exchange, 200, type.contains("charset") ? type : type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
