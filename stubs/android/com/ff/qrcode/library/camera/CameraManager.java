package com.ff.qrcode.library.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for com.ff.qrcode.library's CameraManager: opens the back camera's preview on a surface,
 * turned for a portrait screen, hands out preview frames and switches the torch.
 */
public class CameraManager {
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Context context) {
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("没有可用的摄像头");
        }
        opened.setPreviewDisplay(holder);
        opened.setDisplayOrientation(90);
        Camera.Size size = opened.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        opened.startPreview();
        camera = opened;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The open camera; a test feeds it preview frames (Robolectric's ShadowCamera.invokePreviewCallback). */
    public Camera getCamera() {
        return camera;
    }

    /** The preview size, landscape as the camera delivers it. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** Asks for the next preview frame. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
