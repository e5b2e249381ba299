/*
 * Holds one folder's images with a running count. addImage appends and increments count together,
 * so images added straight to imageList leave count behind.
 */
package com.lanvetor.hxshopclient.util.img;

import java.util.ArrayList;
import java.util.List;

/***
 * 封装一个文件夹下面所有图片的信息
 *
 */
public class Album {
    /**
     * count is a separate field, not computed from imageList.
     */
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList = new ArrayList<>();
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets bucketName; there is no separate name field.
     */
    public void setName(String name) {
        bucketName = name;
    }

    public void addImage(ImageItem image) {
        imageList.add(image);
        count++;
    }
}
