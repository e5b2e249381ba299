package com.lanvetor.hxshopclient.util.img;

import java.util.List;

/***
 * 封装一个文件夹下面所有图片的信息
 *
 */
public class ImageBucket {
    /**
     * count is a separate field, not computed from imageList.
     */
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList;

}
