// Replacement for the app's REST server, which cannot be had here: a small HTTP server in this JVM, reached through the HTTP proxy setting.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts the server once per JVM and holds its state: the data file's top-level arrays
 * ("doctors", "mothers", "babies", "orders", ...) as Gson trees, changed in place by the endpoints.
 * Requests for http://api.doctorapp.example/... and the other app hosts arrive as proxy requests;
 * {@link Api} answers them. Tests read the state through {@link #get()}.
 */
public final class Backend {
    static final String DATA_FILE = "stubs/backend/data.json";

    private static volatile Backend instance;

    private final HttpServer server;
    private final Api api = new Api(this);
    private JsonObject data;

    private Backend(HttpServer server) {
        this.server = server;
        this.data = load();
    }

    /** Starts the server (once), points the JVM's HTTP proxy at it and returns its port. */
    public static synchronized int start() {
        if (instance == null) {
            System.setProperty("java.awt.headless", "true");
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                final Backend backend = new Backend(server);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        backend.serve(exchange);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool(DAEMON));
                startAsDaemon(server);
                instance = backend;
            } catch (IOException e) {
                throw new IllegalStateException("backend: cannot start", e);
            }
        }
        String port = String.valueOf(instance.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return instance.port();
    }

    /** The running server (started if needed), for tests that read its state. */
    public static Backend get() {
        start();
        return instance;
    }

    /**
     * The IM stand-in hands on each one-to-one message, as the IM tells the app's server: a text
     * (url null) or a picture joins the chat log of the two accounts' ongoing order.
     */
    public static void p2pMessage(String from, String to, String text, String url, long time) {
        Backend backend = instance;
        if (backend != null) {
            synchronized (backend) {
                backend.api.chatMessage(from, to, text, url, time);
            }
        }
    }

    /** The IM stand-in hands on each chat-room text (attachment null) or custom message; texts and questions become comments. */
    public static void roomMessage(String roomId, String msgId, String from, String nick, String avatar, int role,
                                   String text, String attachment, long time) {
        Backend backend = instance;
        if (backend != null) {
            synchronized (backend) {
                backend.api.roomComment(roomId, msgId, from, nick, avatar, role, text, attachment, time);
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Reloads the data file: every change and every login token is dropped. */
    public synchronized void reset() {
        data = load();
    }

    /** The current token of the doctor with this phone, or null when logged out. */
    public synchronized String tokenOf(String mobile) {
        JsonObject doctor = find("doctors", "mobile", mobile);
        String token = doctor == null ? "" : Api.str(doctor, "token");
        return token.isEmpty() ? null : token;
    }

    /** A copy of the first record of a kind whose key has this value, e.g. ("orders", "code", "O1001"). */
    public synchronized JsonObject record(String kind, String key, String value) {
        JsonObject found = find(kind, key, value);
        return found == null ? null : found.deepCopy();
    }

    /** Sets one value of the first record of a kind whose key has this value, e.g. ("versions", "osType", "2", "forceUpdate", 1). */
    public synchronized void change(String kind, String key, String value, String field, Object newValue) {
        find(kind, key, value).add(field, new Gson().toJsonTree(newValue));
    }

    // ---- state helpers for Api (called under the lock) ----

    JsonArray list(String kind) {
        JsonArray list = data.getAsJsonArray(kind);
        if (list == null) {
            list = new JsonArray();
            data.add(kind, list);
        }
        return list;
    }

    JsonObject find(String kind, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(Api.str(o, key))) {
                return o;
            }
        }
        return null;
    }

    // ---- plumbing ----

    private static JsonObject load() {
        Path file = Paths.get(DATA_FILE);
        try (Reader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject data = new Gson().fromJson(in, JsonObject.class);
            Api.loaded(data, System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + file.toAbsolutePath(), e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Api.Reply reply;
        try {
            Request request = Request.read(exchange);
            synchronized (this) {
                reply = api.dispatch(request);
            }
        } catch (RuntimeException e) {
            reply = Api.Reply.json(500, Api.fail("9999", "服务器错误: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }
    };

    /** The server's dispatcher thread inherits the daemon flag of the thread that starts it, so the JVM can still exit. */
    private static void startAsDaemon(final HttpServer server) {
        Thread starter = DAEMON.newThread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
