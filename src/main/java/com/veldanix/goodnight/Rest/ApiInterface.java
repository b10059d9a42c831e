/*
 * Retrofit service declaring four endpoints, each sending the caller's key as a "key" header and
 * returning an untyped Call<Object>; three are GETs, and the video list is a form-encoded POST
 * that carries a category field.
 */
package com.veldanix.goodnight.Rest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("gif.php")
    Call<Object> getGifList(@Header("key") String key);

    @GET("frame.php")
    Call<Object> getFrameList(@Header("key") String key);

    @GET("wallpaper.php")
    Call<Object> getWallpaperList(@Header("key") String key);

    @FormUrlEncoded
    @POST("videostatus.php")
    Call<Object> getVideoList(@Header("key") String key,@Field("category") String category);

}
