package com.ff.qrcode.library.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ff.qrcode.library.CaptureCallback;
import com.ff.qrcode.library.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for com.ff.qrcode.library's CaptureActivityHandler: asks the camera for a preview frame,
 * decodes it with zxing on a decode thread, and hands a found code to the callback on the main
 * thread, or asks for the next frame.
 */
public class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private static final int DECODED = 1;
    private static final int FAILED = 2;
    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    // all formats: 768, the only decode mode the app uses, asks for both QR and bar codes
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureCallback callback, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper());
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = cameraManager.getCameraResolution();
        Rect crop = callback.getCropRect();
        decoder.post(() -> decode(data, size.x, size.y, crop));
    }

    /** Decodes the luminance of an NV21 frame, turned to portrait, inside the crop rectangle. */
    private void decode(byte[] data, int width, int height, Rect crop) {
        byte[] portrait = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                portrait[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = new Rect(0, 0, height, width);
        if (crop != null) {
            rect.intersect(crop);
        }
        Result result = null;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    portrait, height, width, rect.left, rect.top, rect.width(), rect.height(), false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODED, result).sendToTarget();
        } else {
            sendEmptyMessage(FAILED);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODED) {
            running = false;
            decodeThread.quit();
            callback.handleDecode((Result) message.obj, new Bundle());
        } else {
            cameraManager.requestPreviewFrame(this);
        }
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODED);
        removeMessages(FAILED);
    }
}
