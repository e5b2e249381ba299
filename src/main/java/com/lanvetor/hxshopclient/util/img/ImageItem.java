/*
 * Plain holder for one image's id, title, subtitle, full path and thumbnail path, with public
 * fields and a setter for each that only assigns.
 */
package com.lanvetor.hxshopclient.util.img;

/**
 * 一张图片的信息
 */
public class ImageItem {
    public int id;
    public String title;
    public String subtitle;
    public String path;
    public String thumbPath;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
