package com.veldanix.goodnight.Rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The base URL is a setting: system property
 * goodnight.api.url (the start command and the tests point it at the stand-in API server they
 * start), by default the stand-in server on this machine. It must end with "/".
 */
public class ApiClient {

    /**
     * Retrofit's baseUrl throws IllegalArgumentException for a URL whose path does not end with
     * "/".
     */
    public static String BASE_URL = System.getProperty("goodnight.api.url", "http://localhost:8080/");
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * Built once per base URL, so a changed BASE_URL takes effect on the next call. Callbacks run
     * on the main thread (Retrofit picks that only on Dalvik, not under Robolectric).
     */
    public static Retrofit getClient() {
        // Compared by value, so setting BASE_URL to the same string again keeps the client.
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}
