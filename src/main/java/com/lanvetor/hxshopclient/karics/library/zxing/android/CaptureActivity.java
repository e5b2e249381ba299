/*
 * Scans a barcode from the camera preview and hands its text back to the caller as the result
 * extra. The camera is opened in onResume and released in onPause. The surface callbacks only
 * attach the preview display, since the surface may arrive before or after the camera. Each
 * preview frame goes to onPreviewFrame, which decodes its luminance plane with one shared
 * MultiFormatReader. The first success sets decoded, returns RESULT_OK and finishes, and later
 * frames are dropped.
 */
package com.lanvetor.hxshopclient.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hxqc.util.DebugLog;
import com.lanvetor.hxshopclient.util.ActivitySwitcher;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面：相机预览 + zxing 解码，结果通过 setResult 返回给调用方
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    // surface 是否已创建（surfaceCreated 到 surfaceDestroyed 之间）
    private boolean hasSurface;
    // 已得到结果，忽略之后的帧
    private boolean decoded;
    /**
     * Built once in onCreate with TRY_HARDER, which spends more time per frame for better
     * recognition, and reset after every attempt.
     */
    private MultiFormatReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceCreated 可能还没来（或宿主根本不回调），这里先打开相机
        if (camera == null) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free while paused; onResume reopens it
        // because camera is null again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // If the camera is not open yet, startCamera opens it and, since hasSurface is now true,
        // attaches this surface itself.
        if (camera == null) {
            startCamera();
            return;
        }
        // 相机已在 onResume 中打开，补上预览 surface
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            DebugLog.e(TAG, "setPreviewDisplay failed: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 打开相机并开始预览，失败则关闭界面
     */
    private void startCamera() {
        // Keeps the camera from being reopened once finish() has been called, for example after a
        // successful decode or a failed open.
        if (isFinishing()) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open();
                // Camera.open() returns null when the device has no back-facing camera; turning
                // that into an exception sends it through the same cleanup path.
                if (camera == null) {
                    throw new RuntimeException("no back-facing camera");
                }
            }
            if (hasSurface) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure, including Camera.open throwing when the camera is busy, releases what
            // was opened and closes the screen.
            DebugLog.e(TAG, "open camera failed: " + e);
            releaseCamera();
            finish();
        }
    }

    /**
     * 停止预览并释放相机
     */
    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            // Removing the preview callback stops frames from reaching onPreviewFrame after
            // release.
            camera.setPreviewCallback(null);
        } catch (RuntimeException e) {
            DebugLog.w(TAG, "stop preview failed: " + e);
        }
        // Release runs even if stopping the preview failed, and nulling camera lets startCamera
        // open it again.
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera cam = camera != null ? camera : this.camera;
        if (decoded || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // NV21 的亮度部分在前 width * height 字节
        if (data.length < width * height) {
            // Example: a 640x480 preview needs at least 307200 bytes; a shorter buffer is skipped
            // rather than read past its end.
            return;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            // 这一帧没有码，等下一帧
            return;
        } finally {
            // Reset in finally so state from this attempt never carries into the next frame,
            // whether or not a code was found.
            reader.reset();
        }
        // Set before finish so frames already queued are ignored and the result is sent only once.
        decoded = true;
        setResult(RESULT_OK, new Intent().putExtra(ActivitySwitcher.DECODED_CONTENT_KEY, result.getText()));
        finish();
    }
}
