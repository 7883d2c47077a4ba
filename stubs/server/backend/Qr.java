// Part of the replacement backend (stubs/server): a small QR code encoder (byte mode, error
// correction level M, versions 1-9, fixed mask 0) that renders the symbol as an image.
package backend;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

public final class Qr {

    // Level M, index = version.
    private static final int[] ECC_PER_BLOCK = {0, 10, 16, 26, 18, 24, 16, 18, 22, 22};
    private static final int[] BLOCKS = {0, 1, 1, 1, 2, 2, 4, 4, 4, 5};

    private final int version, size;
    private final boolean[][] dark, function;

    private Qr(int version) {
        this.version = version;
        this.size = version * 4 + 17;
        dark = new boolean[size][size];
        function = new boolean[size][size];
    }

    /** Image of the QR code for text, with 6 pixels per module and a 4-module quiet zone. */
    public static BufferedImage image(String text) {
        boolean[][] m = encode(text);
        int scale = 6, n = m.length, px = (n + 8) * scale;
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                int mx = x / scale - 4, my = y / scale - 4;
                boolean d = mx >= 0 && my >= 0 && mx < n && my < n && m[my][mx];
                img.setRGB(x, y, d ? 0x000000 : 0xFFFFFF);
            }
        }
        return img;
    }

    /** The module matrix [row][column], true = dark. */
    public static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Only versions 1 to 9 are tried here, so text whose UTF-8 bytes exceed version 9's
        // level-M data capacity throws; the QR standard defines versions up to 40 and three other
        // error-correction levels, which this encoder never picks.
        for (int v = 1; v < ECC_PER_BLOCK.length; v++) {
            int capacity = rawModules(v) / 8 - ECC_PER_BLOCK[v] * BLOCKS[v];
            if (4 + 8 + bytes.length * 8 <= capacity * 8) {
                Qr q = new Qr(v);
                q.drawFunctions();
                q.drawCodewords(q.interleave(dataCodewords(bytes, capacity)));
                // The QR standard has the encoder score all eight masks and keep the one with the
                // lowest penalty; this code always applies mask 0. The symbol still decodes,
                // because the format bits drawn next record mask 0.
                q.applyMask();
                q.drawFormat();
                return q.dark;
            }
        }
        throw new IllegalArgumentException("text too long for a QR code: " + bytes.length + " bytes");
    }

    private static int rawModules(int v) {
        int r = (16 * v + 128) * v + 64;
        if (v >= 2) {
            int align = v / 7 + 2;
            r -= (25 * align - 10) * align - 55;
            if (v >= 7) r -= 36;
        }
        return r;
    }

    private static byte[] dataCodewords(byte[] bytes, int capacity) {
        byte[] out = new byte[capacity];
        int[] bit = {0};
        java.util.function.BiConsumer<Integer, Integer> put = (val, len) -> {
            for (int i = len - 1; i >= 0; i--, bit[0]++) {
                if (((val >>> i) & 1) != 0) out[bit[0] >>> 3] |= (byte) (0x80 >>> (bit[0] & 7));
            }
        };
        put.accept(4, 4);                       // byte mode
        put.accept(bytes.length, 8);            // character count (versions 1-9)
        for (byte b : bytes) put.accept(b & 0xFF, 8);
        put.accept(0, Math.min(4, capacity * 8 - bit[0]));   // terminator
        int k = (bit[0] + 7) / 8;
        for (int pad = 0xEC; k < capacity; k++, pad ^= 0xEC ^ 0x11) out[k] = (byte) pad;
        return out;
    }

    private byte[] interleave(byte[] data) {
        int blocks = BLOCKS[version], eccLen = ECC_PER_BLOCK[version];
        int raw = rawModules(version) / 8, shortBlocks = blocks - raw % blocks, shortLen = raw / blocks;
        byte[] divisor = rsDivisor(eccLen);
        byte[][] all = new byte[blocks][];
        for (int i = 0, k = 0; i < blocks; i++) {
            int len = shortLen - eccLen + (i < shortBlocks ? 0 : 1);
            byte[] dat = java.util.Arrays.copyOfRange(data, k, k + len);
            k += len;
            byte[] ecc = rsRemainder(dat, divisor);
            byte[] block = new byte[shortLen + 1];
            System.arraycopy(dat, 0, block, 0, len);
            System.arraycopy(ecc, 0, block, shortLen + 1 - eccLen, eccLen);
            all[i] = block;
        }
        byte[] out = new byte[raw];
        int n = 0;
        for (int i = 0; i <= shortLen; i++) {
            for (int j = 0; j < blocks; j++) {
                if (i != shortLen - eccLen || j >= shortBlocks) out[n++] = all[j][i];
            }
        }
        return out;
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static byte[] rsDivisor(int degree) {
        byte[] r = new byte[degree];
        r[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                r[j] = (byte) mul(r[j] & 0xFF, root);
                if (j + 1 < degree) r[j] ^= r[j + 1];
            }
            root = mul(root, 0x02);
        }
        return r;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] r = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ r[0]) & 0xFF;
            System.arraycopy(r, 1, r, 0, r.length - 1);
            r[r.length - 1] = 0;
            for (int i = 0; i < r.length; i++) r[i] ^= (byte) mul(divisor[i] & 0xFF, factor);
        }
        return r;
    }

    private void set(int x, int y, boolean d) {
        dark[y][x] = d;
        function[y][x] = true;
    }

    private void drawFunctions() {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        finder(3, 3);
        finder(size - 4, 3);
        finder(3, size - 4);
        if (version >= 2) {
            int count = version / 7 + 2, step = (version * 4 + count * 2 + 1) / (count * 2 - 2) * 2;
            int[] pos = new int[count];
            pos[0] = 6;
            for (int i = count - 1, p = size - 7; i >= 1; i--, p -= step) pos[i] = p;
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    if ((i == 0 && j == 0) || (i == 0 && j == count - 1) || (i == count - 1 && j == 0)) continue;
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) set(pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        drawFormat();   // reserves the format areas; drawn again after masking
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean d = ((bits >>> i) & 1) != 0;
                set(size - 11 + i % 3, i / 3, d);
                set(i / 3, size - 11 + i % 3, d);
            }
        }
    }

    private void finder(int cx, int cy) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int dist = Math.max(Math.abs(dx), Math.abs(dy)), x = cx + dx, y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) set(x, y, dist != 2 && dist != 4);
            }
        }
    }

    /** Format bits for level M (00) and mask 0. */
    private void drawFormat() {
        int data = 0;   // (M = 0) << 3 | mask 0
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(8, i, bit(bits, i));
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) set(14 - i, 8, bit(bits, i));
        for (int i = 0; i < 8; i++) set(size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) set(8, size - 15 + i, bit(bits, i));
        set(8, size - 8, true);
    }

    private static boolean bit(int x, int i) { return ((x >>> i) & 1) != 0; }

    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!function[y][x] && i < data.length * 8) {
                        dark[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    /** Mask 0: invert data modules where (x + y) is even. */
    private void applyMask() {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!function[y][x] && (x + y) % 2 == 0) dark[y][x] = !dark[y][x];
            }
        }
    }
}
