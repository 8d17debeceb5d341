/*
 * Both client methods pass their base URL to one builder, so the two clients differ only in
 * address and share the Gson converter and the main-thread callback executor.
 */
package com.pelritor.theniexpress.API;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. The base URLs are settings: the system properties
 * "theni.api.url" (the news API) and "theni.youtube.url" (the YouTube Data API), each with a
 * default on this machine. Callbacks run on the main thread.
 */
public class APIClient {

    public static Retrofit getClient() {
        return build(System.getProperty("theni.api.url", "http://localhost:8080/api/"));
    }

    public static Retrofit getYoutubeClient() {
        return build(System.getProperty("theni.youtube.url", "http://localhost:8080/youtube/v3/"));
    }

    /**
     * A new Retrofit instance is built on every call, so a property set before a call takes effect
     * at once; Retrofit rejects a base URL that does not end in a slash.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
