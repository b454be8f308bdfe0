// Stand-in for Google Play services Vision's TextRecognizer: hands the frame's bitmap to the
// `tesseract` command (English) and returns one TextBlock per paragraph that it reads.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {
    private static final File DEV_NULL = new File("/dev/null");
    private final File cacheDir;

    private TextRecognizer(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** True when the tesseract command can be run. */
    public boolean isOperational() {
        // Runs a process and waits on every call; Play services checks whether its detector's
        // files have downloaded.
        try {
            Process p = new ProcessBuilder("tesseract", "--version")
                    .redirectOutput(DEV_NULL).redirectError(DEV_NULL).start();
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blocks are keyed 0, 1, 2 in output order and hold only text, no boxes or lines; any failure
     * is logged and gives an empty array.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", cacheDir);
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(DEV_NULL).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
            }
            p.waitFor();
            // Paragraphs are separated by blank lines.
            for (String paragraph : new String(text.toByteArray(), StandardCharsets.UTF_8).split("\\n\\s*\\n")) {
                if (!paragraph.trim().isEmpty()) {
                    blocks.put(blocks.size(), new TextBlock(paragraph.trim()));
                }
            }
        } catch (Exception e) {
            Log.e("TextRecognizer", "tesseract failed", e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        return blocks;
    }

    /** Each detect runs its own tesseract process, so there is nothing held to release. */
    public void release() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
