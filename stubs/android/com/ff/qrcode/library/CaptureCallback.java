package com.ff.qrcode.library;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.ff.qrcode.library.camera.CameraManager;
import com.google.zxing.Result;

/** Stand-in for com.ff.qrcode.library's CaptureCallback: the scanning screen, as the scanner sees it. */
public interface CaptureCallback {

    /** The part of the portrait preview to decode, in camera pixels; null decodes the whole frame. */
    Rect getCropRect();

    Handler getHandler();

    CameraManager getCameraManager();

    /** A code was found; called on the main thread. */
    void handleDecode(Result result, Bundle bundle);

    void setResult(int resultCode, Intent data);

    void finish();
}
