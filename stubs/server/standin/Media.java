// Part of the stand-in for the app's server: the small files it makes at start and serves.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A picture for the slider captcha (a PNG written by hand), a small update package and audio tones. */
final class Media {

    private Media() {
    }

    /** A 320x160 RGB picture: a colour gradient with soft random discs, so every gap looks different. */
    static byte[] captchaPng() {
        int w = 320;
        int h = 160;
        Random random = new Random();
        int[][] discs = new int[12][];
        for (int i = 0; i < discs.length; i++) {
            discs[i] = new int[]{random.nextInt(w), random.nextInt(h), 10 + random.nextInt(30),
                    random.nextInt(256), random.nextInt(256), random.nextInt(256)};
        }
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int r = 40 + 180 * x / w;
                int g = 90 + 120 * y / h;
                int b = 200 - 150 * x / w;
                for (int[] d : discs) {
                    int dx = x - d[0];
                    int dy = y - d[1];
                    if (dx * dx + dy * dy <= d[2] * d[2]) {
                        r = (r + d[3]) / 2;
                        g = (g + d[4]) / 2;
                        b = (b + d[5]) / 2;
                    }
                }
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.writeByte(8); // bit depth
            hd.writeByte(2); // colour type: RGB
            hd.writeByte(0); // compression
            hd.writeByte(0); // filter
            hd.writeByte(0); // interlace
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(compressed, new Deflater(Deflater.BEST_COMPRESSION))) {
                z.write(raw);
            }
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** The file the OTA record points at: a small zip (an apk is one) holding a note. */
    static byte[] updatePackage() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Update package served by the stand-in server.\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WAV file (PCM, 16-bit mono, 8 kHz) holding a sine tone of the given length and pitch. */
    static byte[] tone(int seconds, int hz) {
        int rate = 8000;
        int samples = seconds * rate;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav.array();
    }
}
