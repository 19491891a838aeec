/*
 * Compresses the loaded paths one after another on a single background thread and posts each file
 * or failure to the main thread. Luban itself picks its sample size from the image's proportions
 * and turns JPEGs upright by their EXIF orientation. This stub never reads EXIF, and only samples
 * and scales an image down to its fixed longest side.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Luban 1.1 (top.zibin.luban): compresses images on a background thread into JPEGs
 * whose longer side is at most 1280 pixels, in the target folder; images of at most ignoreBy KB
 * pass through as they are. Each result is reported on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> paths = new ArrayList<>();
    private String targetDir;
    private int ignoreBy = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        targetDir = context.getCacheDir().getPath();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        return load(Collections.singletonList(path));
    }

    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreBy = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        new Thread(() -> {
            main.post(listener::onStart);
            for (int i = 0; i < paths.size(); i++) {
                try {
                    File file = compress(paths.get(i), i);
                    main.post(() -> listener.onSuccess(file));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> listener.onError(e));
                }
            }
        }, "luban").start();
    }

    private File compress(String path, int index) throws IOException {
        File source = new File(path);
        if (source.length() <= ignoreBy * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(targetDir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        bitmap.recycle();
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (FileInputStream stream = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }
}
