// Replacement for the app's REST server, which cannot be had here: one parsed HTTP request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Method, host, path, parameters (query and form body), headers and body of a request. */
final class Request {
    final String method;
    final String host;
    final String path;
    final byte[] body;
    /** The body when it is JSON, else null. */
    final JsonObject json;
    private final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;
    private final List<String> args = new ArrayList<>();

    private Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        URI uri = exchange.getRequestURI();
        method = exchange.getRequestMethod().toUpperCase();
        String h = uri.getHost() != null ? uri.getHost() : header("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        String p = uri.getPath() == null ? "/" : uri.getPath();
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        body = readAll(exchange.getRequestBody());
        parseForm(uri.getRawQuery());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        json = type.contains("json") ? parseJson(body) : null;
    }

    static Request read(HttpExchange exchange) {
        try {
            return new Request(exchange);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the method and path match; "*" in the pattern matches one path segment, read
     * back with {@link #arg(int)}. A leading "/" is optional in the pattern.
     */
    boolean is(String method, String pattern) {
        if (!this.method.equals(method)) {
            return false;
        }
        String[] want = pattern.replaceFirst("^/", "").split("/");
        String[] have = path.replaceFirst("^/", "").split("/");
        if (want.length != have.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                found.add(have[i]);
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        args.clear();
        args.addAll(found);
        return true;
    }

    /** The i-th "*" segment of the pattern last matched by {@link #is}. */
    String arg(int i) {
        return args.get(i);
    }

    /** A query or form parameter, or null. */
    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject parseJson(byte[] body) {
        try {
            return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
