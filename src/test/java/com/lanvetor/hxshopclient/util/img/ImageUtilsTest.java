/*
 * Tests the image utilities against the MediaProvider test media store: grouping images into
 * albums, formatting byte sizes, summing a folder tree, and the test screen's button that deletes
 * the "Pictures" album. Tests that seed rows close the database when they end.
 */
package com.lanvetor.hxshopclient.util.img;

import android.app.Application;
import android.database.DatabaseUtils;

import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopMedia() {
        MediaProvider.stop();
    }

    @Test
    public void getAlbumsGroupsImagesOf9500BytesAndMoreByBucketOldestFirst() {
        // The rows cover the filter and the order. c (9499 bytes) falls below the 9500-byte
        // threshold, and e is a video, so bucket b3 vanishes. b2's only image is dated 100 and
        // b1's oldest (d) is dated 200, so b2 comes first, and within b1 d (200) precedes a (300).
        MediaProvider.start("1,b1,11,/b1/a.jpg,a.jpg,300,10000,image/jpeg",
                "2,b2,22,/b2/b.png,b.png,100,9500,image/png",
                "3,b1,11,/b1/c.jpg,c.jpg,50,9499,image/jpeg",
                "4,b1,11,/b1/d.jpg,d.jpg,200,20000,image/jpeg",
                "5,b3,33,/b3/e.mp4,e.mp4,10,50000,video/mp4");
        // Only image 4 gets a thumbnail row, so d carries "/t/4.jpg" and a gets "".
        MediaProvider.db.execSQL("insert into thumbnails values(?,?)", new Object[]{"/t/4.jpg", 4});
        List<Album> albums = ImageUtils.getAlbums(app);
        assertEquals(2, albums.size());
        Album b2 = albums.get(0), b1 = albums.get(1);
        assertEquals("22 b2 1 /b2/b.png", b2.getId() + " " + b2.bucketName + " " + b2.count + " " + b2.imageList.get(0).path);
        assertEquals("11 b1 2", b1.getId() + " " + b1.bucketName + " " + b1.count);
        ImageItem d = b1.imageList.get(0), a = b1.imageList.get(1);
        assertEquals("4 d.jpg 200 /b1/d.jpg /t/4.jpg", d.id + " " + d.title + " " + d.subtitle + " " + d.path + " " + d.thumbPath);
        assertEquals("/b1/a.jpg", a.path);
        assertEquals("", a.thumbPath);
    }

    @Test
    public void formatSizeAndFolderSize() throws Exception {
        // 1536 = 1.5 * 1024 gives "1.50KB", and 5242880 = 5 * 1024 * 1024 gives "5.00MB". Anything
        // under 1024 bytes formats as "".
        assertEquals("1.50KB", ImageUtils.getFormatSize(1536));
        assertEquals("5.00MB", ImageUtils.getFormatSize(5242880));
        assertEquals("", ImageUtils.getFormatSize(1023));
        File dir = new File(app.getCacheDir(), "tree"), sub = new File(dir, "sub");
        sub.mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[3]);
        Files.write(new File(sub, "b").toPath(), new byte[5]);
        // The size is counted through the subdirectory: 3 bytes in "a" plus 5 in "sub/b" gives 8.
        assertEquals(8, ImageUtils.getFolderSize(dir));
    }

    @Test
    public void testActivityButtonDeletesThePicturesAlbum() {
        MediaProvider.start("1,Pictures,7,/p/1.jpg,1.jpg,1,1024,image/jpeg",
                "2,Camera,8,/c/2.jpg,2.jpg,2,1024,image/jpeg");
        // btn_test_http is expected to delete only the "Pictures" row, leaving _id 2.
        Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.btn_test_http).performClick();
        assertEquals("2", DatabaseUtils.stringForQuery(MediaProvider.db, "select group_concat(_id) from media", null));
    }
}
