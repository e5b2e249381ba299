// Stand-in for the maker's photolib ImageModel: a thumbnail url and a large-picture url.
package com.hxqc.photolib.model;

import java.io.Serializable;

public class ImageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String thumbUrl;
    public String largeUrl;

    public ImageModel(String thumbUrl, String largeUrl) {
        this.thumbUrl = thumbUrl;
        this.largeUrl = largeUrl;
    }
}
