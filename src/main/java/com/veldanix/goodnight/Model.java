package com.veldanix.goodnight;

/**
 * One online video: its thumbnail URL, video URL and the name its download is saved under.
 */
public class Model {
    /**
     * A plain holder with no defaults: any field never set reads null, and the setters store
     * values as given.
     */
    private String imageurl;
    private String video_url;
    private String name;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
