package com.veldanix.goodnight.Rest;

import retrofit2.Retrofit;

/**
 * Second name of ApiClient, used by WallpaperListActivity: the same client and base URL.
 */
public class ApiClient1 {

    public static Retrofit getClient() {
        return ApiClient.getClient();
    }
}
