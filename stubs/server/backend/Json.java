// Part of the replacement backend (stubs/server): tiny JSON reader/writer.
// parse gives Map (LinkedHashMap) / List / String / Double / Boolean / null;
// write takes Map, List, String, Number, Boolean and null (whole doubles are written as integers).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each parse call makes one instance, whose cursor i walks the text s forward; value and string
 * leave i just past what they consumed.
 */
public final class Json {

    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    /**
     * After the value only whitespace may follow, so "1 2" fails with "bad JSON at 2".
     */
    public static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != p.s.length()) throw p.error();
        return v;
    }

    /**
     * A valid document whose top level is not an object gives a ClassCastException here, not an
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String text) { return (Map<String, Object>) parse(text); }

    @SuppressWarnings("unchecked")
    public static List<Object> parseArray(String text) { return (List<Object>) parse(text); }

    /**
     * Many callers have already stepped past the offending character with i++, so the reported
     * index can be one beyond it.
     */
    private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at " + i); }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private Object value() {
        ws();
        if (i >= s.length()) throw error();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            // Input that ends right after "{" or "[" reaches charAt past the end, which throws
            // StringIndexOutOfBoundsException rather than error().
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) {
                ws();
                String k = string();
                ws();
                if (s.charAt(i++) != ':') throw error();
                // A duplicate key overwrites the earlier value but keeps the first key's position
                // in the LinkedHashMap.
                m.put(k, value());
                ws();
                char d = s.charAt(i++);
                if (d == '}') return m;
                if (d != ',') throw error();
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (s.charAt(i) == ']') { i++; return l; }
            while (true) {
                l.add(value());
                ws();
                char d = s.charAt(i++);
                if (d == ']') return l;
                if (d != ',') throw error();
            }
        }
        if (c == '"') return string();
        // Literals are matched by prefix only, so "trueX" reads true and then fails on the X at
        // the separator or trailing check.
        if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
        if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
        if (s.startsWith("null", i)) { i += 4; return null; }
        // Any run of sign, digit, dot and exponent characters is handed to Double.parseDouble, so
        // "42" becomes 42.0, and a bad run such as "1-2" throws NumberFormatException.
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        if (start == i) throw error();
        return Double.parseDouble(s.substring(start, i));
    }

    private String string() {
        if (s.charAt(i++) != '"') throw error();
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                // Any other escaped character is kept as it is, so \/ gives / and \" gives ".
                default: b.append(e);
            }
        }
    }

    /** An object from key, value, key, value, ... in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Values are read at odd indexes, so an odd-length argument list throws
        // ArrayIndexOutOfBoundsException; a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    /**
     * The Double/Float branch must come before the general Number branch so that whole values lose
     * their ".0": 42.0 is written as 42, 2.5 stays 2.5.
     */
    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                // Keys go through String.valueOf, so a non-string key is written as its quoted
                // text.
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) b.append(',');
                first = false;
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            b.append(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d));
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            // Strings and any other type fall through to here and are written as their quoted
            // toString.
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }
}
