package com.veldanix.goodnight;

/**
 * One online video: its thumbnail URL, video URL and the name its download is saved under.
 */
public class Model {
    private String imageurl;
    private String song_url;
    private String name;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSong_url() {
        return song_url;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
