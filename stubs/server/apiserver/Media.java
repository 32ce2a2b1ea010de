// Part of the backend stand-in (see ApiServer): the pictures and sounds the backend serves,
// a QR-style picture drawn from a text and a short silent sound.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    /** A 25x25-module picture whose modules follow the text, with the three corner squares. */
    static byte[] qrPng(String text) {
        int n = 25, scale = 8;
        BufferedImage img = new BufferedImage((n + 2) * scale, (n + 2) * scale, BufferedImage.TYPE_INT_RGB);
        // Unlike a real QR code, the modules are pseudo-random bits seeded by the text's hash, so
        // the same text gives the same picture, but scanning it will not give back the text.
        Random bits = new Random(text.hashCode());
        for (int y = -1; y <= n; y++) {
            for (int x = -1; x <= n; x++) {
                boolean dark = x >= 0 && y >= 0 && x < n && y < n && bits.nextBoolean();
                for (int[] c : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}}) {
                    int dx = x - c[0], dy = y - c[1];
                    if (dx >= -1 && dy >= -1 && dx <= 7 && dy <= 7) {
                        int ring = Math.max(Math.abs(dx - 3), Math.abs(dy - 3));
                        dark = ring == 3 || ring <= 1;
                    }
                }
                for (int i = 0; i < scale * scale; i++) {
                    img.setRGB((x + 1) * scale + i % scale, (y + 1) * scale + i / scale, dark ? 0 : 0xFFFFFF);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Half a second of silence: 8 kHz, 8-bit mono WAV. */
    static byte[] silentWav() {
        int samples = 4000;
        byte[] w = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int t = 0; t < 4; t++) {
            for (int i = 0; i < 4; i++) {
                w[at[t] + i] = (byte) tags[t].charAt(i);
            }
        }
        int[][] ints = {{4, 36 + samples, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4},
                {32, 1, 2}, {34, 8, 2}, {40, samples, 4}};
        for (int[] v : ints) {
            for (int i = 0; i < v[2]; i++) {
                w[v[0] + i] = (byte) (v[1] >> (8 * i));
            }
        }
        java.util.Arrays.fill(w, 44, w.length, (byte) 0x80);
        return w;
    }
}
