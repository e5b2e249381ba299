/*
 * Tests the scanner and image-picker modules. Each test starts its screen from MainActivity for a
 * result and replays that result into MainActivity so it reaches the module's callback. The
 * callback records each call's args as one string in answers. These are instance fields, and JUnit
 * makes a new instance for each test, so every test starts with an empty list. The media database
 * is closed after each test.
 */
package com.lanvetor.hxshopclient.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Callback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.StartApp;
import com.lanvetor.hxshopclient.imagepicker.ImagePickerModule;
import com.lanvetor.hxshopclient.karics.library.zxing.android.CaptureActivity;
import com.lanvetor.hxshopclient.util.img.MediaProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanAndPickTest {
    /**
     * Each entry is Arrays.toString of one callback's args, for example "[null, /c/5.jpg]".
     */
    private final List<String> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(Arrays.toString(args));

    @After
    public void stopMedia() {
        MediaProvider.stop();
    }

    @Test
    public void scanModuleOpensTheScannerAndAnswersTheDecodedQrCode() throws Exception {
        MainActivity main = (MainActivity) StartApp.startFromLauncher();
        main.getCurrentReactContext().getNativeModule(ScanCodeSelected.class).pushToScanCodePage(callback);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        // The scanner keeps its camera in a private field, read reflectively so the test can push
        // preview frames through the shadow camera.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // A YUV 4:2:0 frame: w*h luminance bytes followed by w*h/2 chroma bytes; a 4x2 preview,
        // for example, needs 12 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // An all-zero frame holds no code, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.get().isFinishing());
        BitMatrix qr = new QRCodeWriter().encode("HX-20261216", BarcodeFormat.QR_CODE, w, h);
        // The QR code is written into the luminance plane in row-major order: byte i is column i %
        // w of row i / w, dark modules become 0 and light ones 255. The chroma bytes stay zero.
        for (int i = 0; i < w * h; i++) frame[i] = (byte) (qr.get(i % w, i / w) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.get().isFinishing());
        // Pausing the finished scanner is what releases the camera.
        capture.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(capture.get()).getResultCode());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture.get()).getResultIntent());
        assertEquals(Arrays.asList("[HX-20261216]"), answers);
    }

    @Test
    public void imagePickerOpensTheGalleryAndAnswersThePathOrTheError() throws Exception {
        // Seeds one image, row 5, whose _data path the picker is expected to answer.
        MediaProvider.start("5,Camera,8,/c/5.jpg,5.jpg,5,4096,image/jpeg");
        MainActivity main = (MainActivity) StartApp.startFromLauncher();
        ImagePickerModule picker = main.getCurrentReactContext().getNativeModule(ImagePickerModule.class);
        picker.launchImageLibrary(callback);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The returned URI ends in "/5". MediaProvider treats a fourth path segment as an _id, so
        // the module's lookup finds row 5, and the callback gets null first and "/c/5.jpg" second.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick.getData() + "/5")));
        picker.launchImageLibrary(callback);
        // A cancelled pick with no data answers just the cancel message "取消选择图片".
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("[null, /c/5.jpg]", "[取消选择图片]"), answers);
    }
}
