// Stand-in for the app's backend server, written from the app's callers: HTTP transport, router, files, and the accessors tests read.
package com.melrobex.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every path of RequestClient.Api on 127.0.0.1. Requests come through the JVM's HTTP proxy
 * setting in absolute form, so routing is on the path whatever the host; URLs it hands out use the
 * host the request named, so they come back the same way. The app's host answers its API over
 * HTTPS alone: those requests come through the JVM's HTTPS proxy setting, and tunnelPort() takes
 * their CONNECT and joins them to the routes over TLS, with a certificate for the app's host that
 * trustStore() holds.
 */
public class StubServer {
    /** The host that RequestClient names, which the certificate is for. */
    private static final String HOST = "www.reviews-server.example";
    private static final String PASSWORD = "stubserver";
    private static File trustStore;
    private static SSLContext tls;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final ExecutorService pool;
    private final Backend backend = new Backend();
    private final Map<String, Backend.Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        AccountRoutes.register(backend, routes);
        ContentRoutes.register(backend, routes);
        ShellRoutes.register(backend, routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        trustStore();
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    /**
     * The trust store that holds the certificate the HTTPS side presents; made once per run, with
     * the TLS context that presents it.
     */
    public static synchronized File trustStore() throws IOException {
        if (trustStore == null) {
            File keyStore = File.createTempFile("stub-server", ".p12");
            File trustFile = File.createTempFile("stub-trust", ".p12");
            keyStore.delete();
            keyStore.deleteOnExit();
            trustFile.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST).redirectErrorStream(true).start();
            readAll(p.getInputStream());
            try {
                KeyStore keys = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(keyStore)) {
                    keys.load(in, PASSWORD.toCharArray());
                }
                trust.load(null, null);
                trust.setCertificateEntry("server", keys.getCertificate("server"));
                try (FileOutputStream out = new FileOutputStream(trustFile)) {
                    trust.store(out, PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            trustStore = trustFile;
        }
        return trustStore;
    }

    public static String trustStorePassword() {
        return PASSWORD;
    }

    /** Takes each CONNECT on the tunnel port and joins it to the HTTPS side. */
    private void accept() {
        while (!tunnel.isClosed()) {
            final Socket in;
            try {
                in = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(() -> {
                try {
                    Socket out = new Socket(InetAddress.getByName("127.0.0.1"), https.getAddress().getPort());
                    InputStream is = in.getInputStream();
                    for (int c, ends = 0; ends < 4 && (c = is.read()) != -1; ) {
                        ends = c == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : 0;
                    }
                    in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    pool.execute(() -> pipe(out, in));
                    pipe(in, out);
                } catch (IOException e) {
                    close(in);
                }
            });
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            byte[] buf = new byte[8192];
            InputStream is = from.getInputStream();
            OutputStream os = to.getOutputStream();
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port that takes the HTTPS proxy's CONNECT requests. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    // ---- accessors and settings for tests ----

    /** The last SMS code issued for a phone, or null. */
    public String lastCode(String phone) {
        synchronized (backend) {
            return backend.codes.get(phone);
        }
    }

    /**
     * Makes a user who has finished the first-run profile (state 0) in {@code cityId}, as the
     * account screens would leave them; tests start from it. Returns the uid.
     */
    public String readyUser(String phone, String nickname, long cityId) {
        synchronized (backend) {
            Backend.Account u = backend.userByPhone(phone);
            if (u == null) u = backend.newUser(phone);
            u.pwd = Backend.md5(phone);
            u.nickname = nickname;
            u.headerimg = Backend.img("http://127.0.0.1:" + port(), "avatar-1");
            u.cityId = cityId;
            u.profileDone = true;
            Backend.imProfile(u);
            return u.uid;
        }
    }

    /** Credits the user with the task of this type (1-5), as doing it in the app would. */
    public void doTask(String phone, int type) {
        synchronized (backend) {
            backend.award(backend.userByPhone(phone), type);
        }
    }

    /** The user with this phone as login returns it (plus "password", the stored MD5), or null. */
    public Map<String, Object> user(String phone) {
        synchronized (backend) {
            Backend.Account u = backend.userByPhone(phone);
            if (u == null) return null;
            Map<String, Object> m = backend.userFull(u, "http://127.0.0.1:" + port());
            if (u.pwd != null) m.put("password", u.pwd);
            return m;
        }
    }

    /**
     * A snapshot of one kind of server state, newest last: users, topics, reviews, questions,
     * replies (to topics and reviews), answers, notices, systemnotices, ledger, schools, files,
     * follows, or a write-only record list (reports, feedback, certifications, exchanges,
     * advisers, locations, dailyactive, likes, teases).
     */
    public List<Map<String, Object>> list(String name) {
        synchronized (backend) {
            Backend b = backend;
            String base = "http://127.0.0.1:" + port();
            List<Map<String, Object>> out = new ArrayList<>();
            switch (name) {
                case "users":
                    for (Backend.Account u : b.users.values()) out.add(b.userFull(u, base));
                    break;
                case "topics":
                case "reviews":
                case "questions":
                    int kind = name.equals("topics") ? Backend.TOPIC : name.equals("reviews") ? Backend.REVIEW : Backend.QUESTION;
                    for (Backend.Post p : b.posts.values()) {
                        if (p.kind != kind) continue;
                        Map<String, Object> m = kind == Backend.REVIEW ? b.rating(p, null, base) : kind == Backend.TOPIC
                                ? b.showInfo(p, null, base) : b.question(p, null, base, b.replies(p));
                        m.put("uid", p.uid);
                        out.add(m);
                    }
                    break;
                case "replies":
                case "answers":
                    for (Backend.Reply r : b.repliesById.values()) {
                        boolean ans = b.posts.get(r.postId).kind == Backend.QUESTION;
                        if (ans != name.equals("answers")) continue;
                        Map<String, Object> m = Backend.map("id", r.id, "postId", r.postId, "quoteId", r.quoteId, "uid", r.uid,
                                "content", r.content, "images", r.images, "likeCount", r.likes.size(), "time", r.time);
                        out.add(m);
                    }
                    break;
                case "notices":
                    for (Backend.Notice n : b.notices) {
                        out.add(Backend.map("id", n.id, "uid", n.uid, "noticeType", n.type, "openId", n.openId, "num", n.num, "content", n.content));
                    }
                    break;
                case "systemnotices":
                    for (Backend.SysNotice n : b.sysNotices) out.add(Backend.map("id", n.id, "uid", n.uid, "title", n.title, "content", n.content));
                    break;
                case "ledger":
                    for (Backend.Ledger l : b.ledger) out.add(Backend.map("id", l.id, "uid", l.uid, "taskId", l.taskId, "desc", l.desc, "points", l.points));
                    break;
                case "schools":
                    for (Backend.School s : b.schools.values()) out.add(b.schoolJson(s.id));
                    break;
                case "files":
                    for (Map.Entry<String, byte[]> e : b.files.entrySet()) out.add(Backend.map("name", e.getKey(), "size", e.getValue().length));
                    break;
                case "follows":
                    for (Backend.Account u : b.users.values()) for (String f : u.follows) out.add(Backend.map("uid", u.uid, "fid", f));
                    break;
                default:
                    List<Map<String, Object>> l = b.logs.get(name);
                    if (l != null) for (Map<String, Object> m : l) out.add(new HashMap<>(m));
            }
            return out;
        }
    }

    public int count(String name) {
        return list(name).size();
    }

    /** What getupgrade offers: versionNum 0 (the default) offers no update. */
    public void setUpdate(int versionNum, String versionName, boolean force, String comment) {
        synchronized (backend) {
            backend.updateNum = versionNum;
            backend.updateName = versionName;
            backend.updateForce = force ? 1 : 0;
            backend.updateComment = comment;
            backend.updateTime = Backend.now();
            byte[] apk = new byte[64 * 1024];
            new java.util.Random(versionNum).nextBytes(apk);
            backend.files.put("app-" + versionName + ".apk", apk);
        }
    }

    // ---- transport ----

    /** One request: its path, the host it named, and every parameter (query, form or multipart field). */
    public static class Req {
        final String path, host;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        Req(String path, String host) {
            this.path = path;
            this.host = host;
        }

        String base() {
            return "http://" + host;
        }

        String s(String k) {
            return p.get(k);
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.trim().isEmpty();
        }

        String need(String k, String info) {
            if (!has(k)) throw new Backend.Fail(info);
            return p.get(k).trim();
        }

        int i(String k, int def) {
            if (!has(k)) return def;
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail("参数格式错误: " + k);
            }
        }

        long l(String k, long def) {
            if (!has(k)) return def;
            try {
                return Long.parseLong(p.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail("参数格式错误: " + k);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                    : ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            Req r = new Req(uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath(), host);
            parseForm(uri.getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            // The app's host answers its API over HTTPS alone (tests post to 127.0.0.1 directly).
            Backend.Route route = ex instanceof HttpsExchange || !HOST.equals(host) ? routes.get(r.path) : null;
            if (route != null) {
                Map<String, Object> res;
                synchronized (backend) {
                    try {
                        res = route.handle(r);
                    } catch (Backend.Fail f) {
                        res = Backend.fail(f.getMessage());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod())) {
                byte[] bytes = resource(r);
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(r.path), bytes);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Stored uploads and downloads under /files/, generated pictures under /img/, and the HTML pages the app opens. */
    private byte[] resource(Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/files/")) {
            synchronized (backend) {
                return backend.files.get(path.substring(7));
            }
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            synchronized (images) {
                byte[] b = images.get(path);
                if (b == null) {
                    BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
                    for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) im.setRGB(x, y, rgb);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(im, "png", out);
                    images.put(path, b = out.toByteArray());
                }
                return b;
            }
        }
        if (path.endsWith(".html")) {
            String body;
            synchronized (backend) {
                body = path.equals("/agreement.html") ? Backend.AGREEMENT : ContentRoutes.page(backend, path);
            }
            if (body == null) return null;
            return ("<html><head><meta charset=\"utf-8\"></head><body><p>" + body.replace("<", "&lt;") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Req r) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(headers, "name"), fn = attr(headers, "filename");
            if (fn != null) {
                r.file = content;
                r.fileName = fn;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
