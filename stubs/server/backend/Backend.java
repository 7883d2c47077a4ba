// Part of the replacement backend (stubs/server): a small in-memory stand-in for the app's server,
// JDK only. This file is the HTTP server: dispatch, reply envelope, images and pages.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    public interface Handler { Reply handle(Req req) throws Exception; }

    /** A handler that needs the user of the request's token (or key). */
    public interface UserHandler { Reply handle(Req req, Store.User user) throws Exception; }

    /** Wraps h: without a known token/key the reply is "-1" 登录已失效. */
    public static Handler auth(UserHandler h) {
        return req -> {
            Store.User u = req.user();
            return u == null ? Reply.fail("登录已失效，请重新登录") : h.handle(req, u);
        };
    }

    public final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> actions = new HashMap<>();

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    /** Starts the backend on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Backend b = new Backend(server, Store.load());
            b.registerFiles();
            UserApi.register(b);
            HomeApi.register(b);
            PlanApi.register(b);
            AccountApi.register(b);
            ShopApi.register(b);
            server.start();
            return b;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Wraps h so that its replies, errors included, carry no datas (String/Integer/list-typed calls). */
    public static Handler onlyData(Handler h) { return req -> h.handle(req).onlyData(); }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend running at " + b.url());
    }

    /** path = the first path segment, e.g. "jahzsendcode". */
    public void route(String path, Handler h) { routes.put(path, h); }

    /** For index.php?control=..&action=.. */
    public void action(String control, String action, Handler h) { actions.put(control + "/" + action, h); }

    /** Absolute URL of a solid placeholder PNG rendered for name (see the "images" route). */
    public static String image(Req req, String name) { return req.base() + "images/" + name + ".png"; }

    /** Absolute URL of an uploaded image. */
    public static String upload(Req req, String imagename) {
        return imagename == null || imagename.isEmpty() ? "" : req.base() + "upload/" + imagename;
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req req = new Req(ex, store);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String first = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
            Handler h = first.equals("index.php")
                    ? actions.get(req.param("control") + "/" + req.param("action"))
                    : routes.get(first);
            if (h == null) {
                reply = Reply.fail("unknown path: " + path);
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("服务器错误: " + e);
        }
        try {
            byte[] body = reply.body != null ? reply.body : Json.write(reply.envelope()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Placeholder images, uploads, HTML pages and the SMS debug route. */
    private void registerFiles() {
        route("images", req -> {
            String name = req.path().replaceFirst("^images/", "").replaceFirst("\\.png$", "");
            return Reply.png(solidImage(name));
        });
        route("upload", req -> {
            byte[] bytes = store.images.get(req.path().replaceFirst("^upload/", ""));
            return bytes == null ? Reply.file("text/plain", new byte[0]).status(404) : Reply.file("image/jpeg", bytes);
        });
        route("page", req -> {
            Object html = ((Map<?, ?>) store.data.get("pages")).get(req.path().replaceFirst("^page/", ""));
            return html == null ? Reply.file("text/plain", new byte[0]).status(404) : Reply.html(html.toString());
        });
        route("debug", req -> {
            if (req.path().equals("debug/sms")) {
                String code = store.lastCode(req.param("phone"), req.param("purpose", "login"));
                return code == null ? Reply.fail("没有验证码") : Reply.ok(code);
            }
            if (req.path().equals("debug/claim")) {
                // Admin route: records a help payout for member v_id (nothing in the app creates one).
                Store.Claim c = store.addClaim(req.param("v_id"), Double.parseDouble(req.param("money")), req.param("illness"));
                return c == null ? Reply.fail("成员不存在") : Reply.ok(c.id);
            }
            return Reply.fail("unknown path: " + req.path());
        });
    }

    /** A 240x150 image in one colour picked from the name. */
    static BufferedImage solidImage(String name) {
        BufferedImage img = new BufferedImage(240, 150, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
        }
        return img;
    }
}
