/*
 * Stand-in for the Tasker server at https://<domain>.taskertools.com/, which can't be had here.
 * It serves the three things the app uses: the OAuth token endpoint (password and refresh grants),
 * the logout endpoint and a small page for the web view. It is not the real server.
 *
 * Run from the project's root, as root (it listens on 127.0.0.1:443), naming the accounts it serves:
 *   java stubs/TaskerServer.java demo@example.com:secret [e-mail:password ...]
 * On first start it makes a self-signed certificate for *.taskertools.com with keytool in
 * stubs/taskertools.p12 (password changeit); the app's JVM trusts it through
 * -Djavax.net.ssl.trustStore and finds this machine through -Djdk.net.hosts.file=stubs/hosts.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TaskerServer {
    static final String KEYSTORE = "stubs/taskertools.p12";
    static final char[] PASSWORD = "changeit".toCharArray();
    /** The grant_type that the app's LoginData sends with a user's e-mail and password. */
    static final String PASSWORD_GRANT = "https://grant-host.example";
    static final String REFRESH_GRANT = "refresh_token";
    static final Pattern JSON_STRING = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    static final class Session {
        final String email, imei, accessToken, refreshToken, cookie;

        Session(String email, String imei) {
            this.email = email;
            this.imei = imei;
            this.accessToken = token();
            this.refreshToken = token();
            this.cookie = token();
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    final Map<String, String> accounts = new HashMap<>();
    final Map<String, Session> byAccessToken = new HashMap<>();
    final Map<String, Session> byRefreshToken = new HashMap<>();
    final Map<String, Session> byCookie = new HashMap<>();

    public static void main(String[] args) throws Exception {
        TaskerServer server = new TaskerServer();
        for (String account : args) {
            int colon = account.indexOf(':');
            if (colon < 1) {
                throw new IllegalArgumentException("Accounts are given as e-mail:password, not " + account);
            }
            server.accounts.put(account.substring(0, colon), account.substring(colon + 1));
        }
        server.start();
        System.out.println("Tasker stand-in on https://127.0.0.1:443/ serving " + server.accounts.keySet());
    }

    void start() throws Exception {
        if (!new File(KEYSTORE).exists()) {
            makeCertificate();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/oauth/v2/token", this::token);
        server.createContext("/api/v1/logout", this::logout);
        server.createContext("/", this::page);
        server.start();
    }

    static void makeCertificate() throws IOException, InterruptedException {
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "taskertools",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=*.taskertools.com", "-ext", "SAN=dns:*.taskertools.com",
                "-storetype", "PKCS12", "-keystore", KEYSTORE,
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed to make " + KEYSTORE);
        }
    }

    synchronized void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "application/json", "{\"error\":\"method_not_allowed\"}");
            return;
        }
        Map<String, String> body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String imei = body.get("imei");
        Session session = null;
        if (PASSWORD_GRANT.equals(body.get("grant_type"))) {
            String password = accounts.get(body.get("username"));
            if (imei != null && password != null && password.equals(body.get("password"))) {
                session = new Session(body.get("username"), imei);
            }
        } else if (REFRESH_GRANT.equals(body.get("grant_type"))) {
            Session old = byRefreshToken.get(body.get("refresh_token"));
            if (old != null && old.imei.equals(imei)) {
                end(old);
                session = new Session(old.email, imei);
            }
        }
        if (session == null) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        byCookie.put(session.cookie, session);
        String cookie = "session=" + session.cookie;
        exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/; Secure; HttpOnly");
        send(exchange, 200, "application/json", "{\"access_token\":\"" + session.accessToken
                + "\",\"refresh_token\":\"" + session.refreshToken
                + "\",\"token_type\":\"bearer\",\"expires_in\":3600,\"cookie\":\"" + cookie + "\"}");
    }

    synchronized void logout(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = authorization != null && authorization.startsWith("Bearer ")
                ? byAccessToken.get(authorization.substring("Bearer ".length())) : null;
        if (session == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        end(session);
        send(exchange, 200, "application/json", "{}");
    }

    synchronized void page(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/html", "<html><body><p>Not found</p></body></html>");
            return;
        }
        Session session = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("session=")) {
                    session = byCookie.get(cookie.substring("session=".length()));
                }
            }
        }
        String who = session == null ? "Nobody is signed in." : "Signed in as " + html(session.email) + ".";
        send(exchange, 200, "text/html", "<html><body><h1>Tasker</h1><p>" + who + "</p></body></html>");
    }

    void end(Session session) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
        byCookie.remove(session.cookie);
    }

    /** The string members of a flat JSON object, as Gson writes them (it escapes = as \u003d). */
    static Map<String, String> parse(String json) {
        Map<String, String> members = new HashMap<>();
        Matcher matcher = JSON_STRING.matcher(json);
        while (matcher.find()) {
            members.put(matcher.group(1), unescape(matcher.group(2)));
        }
        return members;
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char escaped = text.charAt(++i);
            switch (escaped) {
                case 'u': out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(escaped);
            }
        }
        return out.toString();
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
