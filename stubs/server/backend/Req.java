// Part of the replacement backend (stubs/server): one request. Parameters come from the query
// string and from the body (urlencoded form or multipart), for GET and POST alike.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String path;
    private final String host;
    private final Store store;

    Req(HttpExchange ex, Store store) throws java.io.IOException {
        this.store = store;
        this.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        form(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                  // skip CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(body, headEnd + 4, next - 2 - (headEnd + 4));   // minus the CRLF before the boundary
            String name = headValue(head, "name");
            if (name != null) {
                files.put(name, part.toByteArray());
                if (headValue(head, "filename") == null) params.put(name, new String(part.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headValue(String head, String key) {
        int k = head.indexOf(" " + key + "=\"");
        if (k < 0) k = head.indexOf(";" + key + "=\"");
        if (k < 0) return null;
        int from = k + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Query string, urlencoded form or multipart text part; null if absent. */
    public String param(String name) { return params.get(name); }

    /** A param, or def when absent. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** Multipart part bytes, or null. */
    public byte[] file(String name) { return files.get(name); }

    /** "http://<Host header>/" for absolute URLs. */
    public String base() { return "http://" + host + "/"; }

    /** The request path without the leading "/", e.g. "images/plan1.png". */
    public String path() { return path; }

    /** The user for param "token", or else "key" (key == token); null if none. */
    public Store.User user() {
        String t = param("token");
        if (t == null || t.isEmpty()) t = param("key");
        return t == null ? null : store.userByToken(t);
    }
}
