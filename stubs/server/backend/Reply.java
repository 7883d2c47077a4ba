// Part of the replacement backend (stubs/server): one reply. JSON replies always go out as HTTP 200
// with the envelope {code, msg, error_code, page_total, hasmore, data, datas}; file replies carry bytes.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Reply {

    String code;
    String msg;
    String errorCode;
    int pageTotal;
    boolean hasmore;
    Object data;
    Object datas;
    boolean dataOnly;
    int status = 200;
    byte[] body;
    String contentType = "application/json; charset=utf-8";

    private Reply() { }

    /** code "200", payload under data and datas. */
    public static Reply ok(Object payload) { return of("200", "操作成功", payload); }

    /** code "-1", the message in msg and in datas.error. */
    public static Reply fail(String msg) {
        Reply r = of("-1", msg, null);
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("error", msg);
        r.datas = err;
        r.errorCode = "-1";
        return r;
    }

    public static Reply of(String code, String msg, Object payload) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        r.errorCode = "0";
        r.data = payload;
        r.datas = payload;
        return r;
    }

    public Reply errorCode(String errorCode) { this.errorCode = errorCode; return this; }

    public Reply msg(String msg) { this.msg = msg; return this; }

    public Reply paging(int pageTotal, boolean hasmore) {
        this.pageTotal = pageTotal;
        this.hasmore = hasmore;
        return this;
    }

    /** Leaves datas out: for String/Integer/list-typed replies whose datas must not be {"error":..}. */
    public Reply onlyData() { this.dataOnly = true; return this; }

    /** A non-JSON reply (images, pages). */
    public static Reply file(String contentType, byte[] bytes) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = bytes;
        return r;
    }

    public static Reply html(String html) { return file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }

    public static Reply png(BufferedImage img) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return file("image/png", out.toByteArray());
    }

    public Reply status(int status) { this.status = status; return this; }

    Map<String, Object> envelope() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("error_code", errorCode);
        m.put("page_total", pageTotal);
        m.put("hasmore", hasmore);
        m.put("data", data);
        if (!dataOnly) m.put("datas", datas);
        return m;
    }
}
