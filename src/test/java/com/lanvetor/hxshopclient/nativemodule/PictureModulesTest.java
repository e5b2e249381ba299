/*
 * Tests the native modules that open the large-picture viewer and that size and clear the image
 * cache. module boots the app from the launcher and takes a module from the running React context.
 * view calls the picture module and reads the next activity started on the application. shown
 * builds that viewer and polls until a picture appears or a "ViewLargePic" log entry marks it
 * missing. After each test the media database is closed, so rows do not carry over between tests.
 */
package com.lanvetor.hxshopclient.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.Callback;
import com.hxqc.photolib.activity.ViewLargePicActivity;
import com.hxqc.photolib.model.ImageModel;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.StartApp;
import com.lanvetor.hxshopclient.util.img.MediaProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureModulesTest {

    private static <T extends com.facebook.react.bridge.NativeModule> T module(Class<T> c) throws Exception {
        // Each call starts a new launcher activity, so every module comes from a fresh React
        // context.
        return ((MainActivity) StartApp.startFromLauncher()).getCurrentReactContext().getNativeModule(c);
    }

    private static Intent view(ClickViewLargePic m, String list, String item) {
        // The viewer is started through the application rather than an activity, so its intent is
        // read from the application's shadow.
        m.clickToViewLargePic(list, item);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void stopMedia() {
        MediaProvider.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clickToViewLargePicOpensTheViewerAtTheTappedPicture() throws Exception {
        ClickViewLargePic m = module(ClickViewLargePic.class);
        String list = "[\"http://example.org/1.jpg\", \"\", \"/p/2.jpg\"]";
        Intent viewer = view(m, list, "/p/2.jpg");
        assertEquals(ViewLargePicActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        List<ImageModel> models = (ArrayList<ImageModel>) viewer.getSerializableExtra("models");
        assertEquals(2, models.size());
        assertEquals("http://example.org/1.jpg", models.get(0).largeUrl);
        assertEquals("file:///p/2.jpg", models.get(1).largeUrl);
        assertEquals(1, view(m, "[\"/p/0.jpg\", \"http://example.org/1.jpg\"]", "http://example.org/1.jpg").getIntExtra("position", -1));
        assertEquals(0, view(m, list, "/p/9.jpg").getIntExtra("position", -1));

        // A 3x2 PNG on disk and a 5x4 PNG served over HTTP let the shown bitmap's size tell which
        // source was loaded.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "3x2.png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", local);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        MockWebServer server = new MockWebServer();
        // MockWebServer answers in enqueue order. The first fetch gets the PNG, and a second fetch
        // of the same URL gets 404, which is why the repeated remote view expects no drawable.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setResponseCode(404));
        String remote = server.url("/5x4.png").toString();
        list = "[\"" + local + "\", \"" + remote + "\", \"/p/missing.png\"]";
        assertPicture(3, 2, shown(view(m, list, local.getPath())));
        assertPicture(5, 4, shown(view(m, list, remote)));
        assertEquals(null, shown(view(m, list, remote)));
        assertEquals(null, shown(view(m, list, "/p/missing.png")));
        server.shutdown();
    }

    /** Opens the viewer and answers the drawable that it shows once its picture is shown or logged as missing. */
    private static Drawable shown(Intent viewer) throws Exception {
        // The log is cleared first, so a "missing" entry left by an earlier viewer does not end
        // this wait at once.
        ShadowLog.clear();
        Activity a = Robolectric.buildActivity(ViewLargePicActivity.class, viewer).setup().get();
        // The picture view is the second child of the content root's first child.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Up to 3000 rounds of 10 ms, about 30 seconds. Sleeping lets background loading finish,
        // and idling delivers its posted result to the view.
        for (int i = 0; i < 3000 && image.getDrawable() == null && ShadowLog.getLogsForTag("ViewLargePic").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return image.getDrawable();
    }

    private static void assertPicture(int width, int height, Drawable shown) {
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // Comparing "WxH" strings puts both dimensions into one failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void imageCacheSizesAndClearsOnlyThePicturesAlbum() throws Exception {
        // Two "Pictures" rows of 1024 bytes each and one "Camera" row of 4096. The expected
        // "2.00KB" is 2048 bytes, so only the Pictures album is counted. Clearing answers "1", a
        // later size answers " ", and only row 3 survives.
        MediaProvider.start("1,Pictures,7,/p/1.jpg,1.jpg,1,1024,image/jpeg",
                "2,Pictures,7,/p/2.png,2.png,2,1024,image/png",
                "3,Camera,8,/c/3.jpg,3.jpg,3,4096,image/jpeg");
        OperateImageCache m = module(OperateImageCache.class);
        List<Object> answers = new ArrayList<>();
        Callback callback = args -> answers.add(args[0]);
        m.getImageCacheSize(callback);
        m.clearImageCache(callback);
        m.getImageCacheSize(callback);
        assertEquals(Arrays.asList("2.00KB", "1", " "), answers);
        assertEquals("3", DatabaseUtils.stringForQuery(MediaProvider.db, "select group_concat(_id) from media", null));
    }
}
