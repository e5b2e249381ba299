/*
 * Reads and removes images listed in the device's MediaStore external image table, and decodes and
 * sizes image files. getAlbums groups qualifying images into Album objects by bucket id and looks
 * up each image's thumbnail with a second query. calculateImgSizes and deleteAlbum both scan every
 * image of at least 100 bytes and pick the rows whose album display name matches.
 * getTotalCacheSize and clearAllCache wrap those two, the first passing the byte sum through
 * getFormatSize. The bitmap decoders and getFolderSize work on file paths directly.
 */
package com.lanvetor.hxshopclient.util.img;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.hxqc.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    public static List<ImageItem> sImageItems = new ArrayList<>();

    // Return all the albums on this phone, skipping images smaller than 9500 bytes.
    public static ArrayList<Album> getAlbums(Context context) {
        ArrayList<Album> albums = new ArrayList<Album>();
        // basic columns of each image
        String[] projection = {
                Media._ID,
                Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID,
                Media.DATA,
                Media.DISPLAY_NAME,
                Media.DATE_MODIFIED,
        };

        // Only images of at least 9500 bytes are returned, ordered by DATE_MODIFIED ascending.
        // Each album therefore receives its images oldest first, and albums appear in the order
        // their oldest qualifying image is met.
        Uri images = Media.EXTERNAL_CONTENT_URI;
        Cursor cur = context.getContentResolver().query(images,
                projection, // Which columns to return
                Media.SIZE + ">=? and " + Media.MIME_TYPE + " like 'image%'", // WHERE clause;
                new String[]{"9500"}, // WHERE clause selection arguments
                Media.DATE_MODIFIED);// Order-by clause (oldest to latest)

        // group the images into albums by bucket id
        if (cur != null && cur.moveToFirst()) {
            int _id;
            int bucketName;
            int bucketId;
            int data;
            int imageName;
            int date;
            // Column indexes are looked up once, before the loop, since they are the same for
            // every row.
            _id = cur.getColumnIndex(Media._ID);
            bucketName = cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            bucketId = cur.getColumnIndex(Media.BUCKET_ID);
            data = cur.getColumnIndex(Media.DATA);
            imageName = cur.getColumnIndex(Media.DISPLAY_NAME);
            date = cur.getColumnIndex(Media.DATE_MODIFIED);

            Log.d("images", "801--");
            do {
                Log.d("images", "800");
                ImageItem image = new ImageItem();
                image.setId(cur.getInt(_id));
                image.setTitle(cur.getString(imageName));
                // The subtitle is the raw DATE_MODIFIED string, in seconds since the epoch, not a
                // formatted date.
                image.setSubtitle(cur.getString(date));
                image.setPath(cur.getString(data));
                // Costs one more MediaStore query per image; an image without a thumbnail row gets
                // "" as its thumbnail path.
                image.setThumbPath(getThumbPath(context, cur.getInt(_id)));

                String bucket_id = cur.getString(bucketId);

                // Linear search over the albums built so far. The first image of a bucket creates
                // its album and names it, and later images with the same bucket id are appended,
                // so the cost grows with images times albums.
                boolean flag = false;
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).getId().equals(bucket_id)) {
                        albums.get(i).addImage(image);
                        flag = true;
                        break;
                    }
                }

                if (!flag) {

                    Album al = new Album();
                    al.setId(bucket_id);

                    al.setName(cur.getString(bucketName));
                    al.addImage(image);
                    albums.add(al);
                }

            } while (cur.moveToNext());

            cur.close();
            return albums;
        } else {

            // A null cursor or a query with no rows gives an empty list, never null.
            if (cur != null) cur.close();
            return albums;
        }

    }

    /**
     * Returns the DATA path of the first thumbnail row for this image id, or "" when there is none
     * or the query returns no cursor.
     */
    private static String getThumbPath(Context context, int id) {
        Log.d("images", "getThumbPath");
        String path = "";
        String[] projection =
                new String[]{
                        MediaStore.Images.Thumbnails.DATA};

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{id + ""}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            path = cursor.getString(index);
        }
        if (cursor != null) cursor.close();
        return path;
    }

    public static Bitmap compressAndGetImgBitmap(String filePath) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Let options do not apply the memory than those wasted.
        options.inTempStorage = new byte[100 * 1024];

        // Compress 1 times bigger. inSampleSize=2 compress 4 times, 4 times compress 16 times.
        options.inSampleSize = 1;

        // Decode the full bitmap, not only its bounds.
        options.inJustDecodeBounds = false;

        //Let options can be recycled.
        options.inPurgeable = true;

        // Indicates the system can shared options to store, this variable is not valid until the inPurgeable attribute is set to true.
        options.inInputShareable = true;

        // Throws FileNotFoundException when the path does not exist; the decoded result is null if
        // the file is not a decodable image.
        FileInputStream is = new FileInputStream(new File(filePath));

        // Decodes at full size with inSampleSize 1, so memory is width times height times 4 bytes
        // in the default ARGB_8888 config; a 4000×3000 photo takes 48,000,000 bytes.
        Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(is), null, options);
        is.close();

        return bm;
    }

    /**
     * 通过文件路径获取到bitmap
     *
     * @param filePath 路径
     */
    public static Bitmap getBitmapByDecodeFile(String filePath) {
        // A missing file is only logged here; pis stays null and is still handed to decodeStream.
        InputStream pis = null;
        try {
            pis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = new byte[100 * 1024];
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        // The decoder rounds sample sizes down to a power of two, so 6 acts as 4: a 3000×2000
        // photo decodes to 750×500, which is 750,000 bytes in RGB_565.
        opts.inSampleSize = 6;
        opts.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeStream(pis, null, opts);
        try {
            if (pis != null) pis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Matches the album by exact, case-sensitive display name, so every bucket with that name
     * counts. Only images of at least 100 bytes are summed; no cursor or no rows gives 0.
     * albumName must not be null.
     */
    public static Long calculateImgSizes(Context context ,String albumName) {
        Long imgSizeLong = 0L;

        String[] projection = {
                Media._ID,
                Media.BUCKET_DISPLAY_NAME,
                Media.SIZE,
        };

        Uri images = Media.EXTERNAL_CONTENT_URI;
        // The 100-byte floor and the image MIME filter run in the query; the album name is matched
        // in the loop below.
        Cursor cur = context.getContentResolver().query(images,
                projection, // Which columns to return
                Media.SIZE + ">=? and " + Media.MIME_TYPE + " like 'image%'", // WHERE clause;
                new String[]{"100"}, // WHERE clause selection arguments
                Media.DATE_MODIFIED);// Order-by clause (oldest to latest)

        // sum the sizes of the images in the given album
        if (cur != null && cur.moveToFirst()) {
            int bucketName;
            int imgSize;

            bucketName = cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            imgSize = cur.getColumnIndex(Media.SIZE);

            Log.d("images", "801--");
            do {
                Log.d("images", "800");
                String bucket_Name = cur.getString(bucketName);
                long aLong = cur.getLong(imgSize);
                DebugLog.i("albums", " --- bucket_Name: " + bucket_Name);
                DebugLog.i("albums", "imgSize: " + aLong);

                // Compared with equals on albumName, so a row with a null bucket name never
                // matches. Example: "Pictures" rows of 2000 and 3000 bytes, plus a 50-byte one
                // that the query excludes, sum to 5000.
                if (albumName.equals(bucket_Name)) {
                    imgSizeLong += aLong;
                }
            } while (cur.moveToNext());
            cur.close();
        } else if (cur != null) {
            cur.close();
        }

        return imgSizeLong;
    }


    /**
     * 显示系统缓存文件大小换算
     */
    public static String getFormatSize(double size) {
        // Steps up by 1024 at each unit and rounds half up to two places, and below 1024 bytes the
        // result is "" rather than a value. Example: 5000 gives 4.8828125 KB, so "4.88KB"; 1536000
        // gives 1500 KB, then 1.46484375 MB, so "1.46MB".
        double kiloByte = size / 1024;
        String result = "";
        if (kiloByte < 1) {
            result = "";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Double.toString gives BigDecimal the double's shortest decimal form before
                // rounding; the TB branch instead builds it from the double's exact binary value.
                BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                result = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                    result = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "MB";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                        result = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "GB";
                    } else {
                        BigDecimal result4 = new BigDecimal(teraBytes);
                        result = result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "TB";
                    }
                }
            }
        }
        return result;
    }


    /**
     * Deletes, one call per row, every MediaStore image of at least 100 bytes whose album display
     * name equals albumName. albumName must not be null.
     */
    public static void deleteAlbum(Context context ,String albumName) {
        String[] projection = {
                Media._ID,
                Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID,
                Media.DATA,
                Media.DISPLAY_NAME,
                Media.DATE_MODIFIED,
                Media.SIZE,
        };

        Uri images = Media.EXTERNAL_CONTENT_URI;
        // Uses the same filter and name match as calculateImgSizes, so the rows it sums are
        // exactly the ones considered for deletion.
        Cursor cur = context.getContentResolver().query(images,
                projection, // Which columns to return
                Media.SIZE + ">=? and " + Media.MIME_TYPE + " like 'image%'", // WHERE clause;
                new String[]{"100"}, // WHERE clause selection arguments
                Media.DATE_MODIFIED);// Order-by clause (oldest to latest)

        // delete every image that belongs to the given album
        if (cur != null && cur.moveToFirst()) {
            int id;
            int bucketName;
            int imgSize;

            id = cur.getColumnIndex(Media._ID);
            bucketName = cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            imgSize = cur.getColumnIndex(Media.SIZE);

            Log.d("images", "801--");
            do {
                Log.d("images", "800");
                String bucket_Name = cur.getString(bucketName);
                long aLong = cur.getLong(imgSize);
                DebugLog.i("albums", " --- bucket_Name: " + bucket_Name);
                DebugLog.i("albums", "imgSize: " + aLong);

                if (albumName.equals(bucket_Name)) {

                     // Each matching row gets its own delete by _ID while the cursor is still
                     // open, and the returned row count is not checked.
                     context.getContentResolver().delete(images, Media._ID + "=" + cur.getInt(id), null);
                 }
            } while (cur.moveToNext());
            cur.close();
        } else if (cur != null) {
            cur.close();
        }


    }

    /**
     * 获取缓存大小
     *
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context ,String albumName) throws Exception {
        Long aLong = calculateImgSizes(context ,albumName);
        // Only images of 100 bytes or more are summed, so any nonzero total is at least 100 and "
        // " is returned only for an empty album. A total of 100 to 1023 bytes formats to "".
        return aLong > 10 ? getFormatSize(aLong) : " ";
    }

    /**
     * 清除相册中的图片
     *
     * @throws Exception
     */
    public static void clearAllCache(Context context ,String albumName) throws Exception {
        deleteAlbum(context ,albumName);
    }

    /**
     * Deletes children depth first because File.delete removes only empty directories, and stops
     * at the first child that fails. A null dir gives false, and a plain file is just deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 计算文件夹大小
     *
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        // Adds file lengths recursively. Any exception is printed and the sum so far is returned;
        // a plain file passed in makes listFiles return null, so the result is 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
