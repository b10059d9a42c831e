package com.veldanix.goodnight;

import java.io.Serializable;

/**
 * One entry of an online image list (frame, wallpaper or GIF): its name and URL.
 */
public class FrameResponse implements Serializable {
    /**
     * Filled through the setters from each entry's "name" and "imageUrl" keys.
     */
    private String image_name;
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
}
