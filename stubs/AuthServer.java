/*
 * Stand-in for the app's sign-in server, which cannot be had here. POST /login checks userid and
 * password against accounts.csv and starts a session with a fresh token; POST /logout ends it.
 * JSON replies: status_code (0 on success), message, and on sign in userid, username, role, authtoken.
 * Start from the project root: java stubs/AuthServer.java [port, default 8080]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthServer {

    private final Map<String, String[]> accounts = new HashMap<>(); // userid -> password, name, role
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // userid -> token
    private final HttpServer server;

    public AuthServer(int port, Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            String[] fields = line.split(",");
            if (!line.startsWith("#") && fields.length == 4) {
                accounts.put(fields[0].trim(), new String[] {fields[1].trim(), fields[2].trim(), fields[3].trim()});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", this::login);
        server.createContext("/logout", this::logout);
    }

    /** Starts serving and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String userid = form.get("userid");
        String[] account = accounts.get(userid);
        if (account == null || !account[0].equals(form.get("password"))) {
            reply(exchange, "{\"status_code\":1,\"message\":\"Wrong user id or password\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(userid, token);
        reply(exchange, "{\"status_code\":0,\"message\":\"Signed in\",\"userid\":\"" + userid + "\",\"username\":\""
                + account[1] + "\",\"role\":" + account[2] + ",\"authtoken\":\"" + token + "\"}");
    }

    private void logout(HttpExchange exchange) throws IOException {
        if (sessions.remove(readForm(exchange).getOrDefault("userid", "")) == null) {
            reply(exchange, "{\"status_code\":1,\"message\":\"No session for this user\"}");
        } else {
            reply(exchange, "{\"status_code\":0,\"message\":\"Logged out\"}");
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new AuthServer(port, Paths.get("stubs/accounts.csv")).start();
        System.out.println("Sign-in stand-in listening on http://localhost:" + port + "/");
    }
}
