/*
 * Stores small app settings in three private SharedPreferences files: the YouTube API key, an
 * advertisement list serialized to JSON, and a video-player flag. Each setter writes with apply(),
 * which updates the in-memory values at once and saves to disk in the background. Each getter
 * reads the same file and key back. The advertisement getter also keeps its result in a static
 * list.
 */
package com.pelritor.theniexpress.Connection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelritor.theniexpress.API.Model.AdvertisementListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferenceManager {

    /**
     * Every getAdvertiseMentListData call replaces this list, so it holds whatever that call
     * returned, including null.
     */
    public static ArrayList<AdvertisementListModel> newAdvertisementListModels = new ArrayList<>();

    public static void setYoutubeApiKey(Context context, String API_KEY) {
        SharedPreferences sharedPreficesApi = context.getSharedPreferences("API_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreficesApi.edit();
        editor.putString("YOUTUBE_API_KEY", API_KEY).apply();
    }

    public static String getYoutubeApiKey(Context mActivity) {
        SharedPreferences sharedPrefices = mActivity.getSharedPreferences("API_KEY", Context.MODE_PRIVATE);
        // Returns an empty string when no key has been saved.
        return sharedPrefices.getString("YOUTUBE_API_KEY", "");
    }

    public static void setAdvertisementListData(Activity activity, ArrayList<AdvertisementListModel> advertisementListData) {
        SharedPreferences sharedPrefices = activity.getSharedPreferences("BANNER_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefices.edit();
        Gson gson = new Gson();
        // The whole list is stored as one JSON string, and saving replaces any earlier list.
        String json = gson.toJson(advertisementListData);
        editor.putString("ADVERTISEMENT_LIST", json);
        editor.apply();
    }

    public static ArrayList<AdvertisementListModel> getAdvertiseMentListData(Activity mActivity) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("BANNER_LIST", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The string is null when nothing was saved; Gson then returns null rather than an empty
        // list, so callers must handle null.
        String json = sharedPreferences.getString("ADVERTISEMENT_LIST", null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AdvertisementListModel objects rather than plain maps.
        Type type = new TypeToken<ArrayList<AdvertisementListModel>>() {
        }.getType();
        newAdvertisementListModels = gson.fromJson(json, type);
        return newAdvertisementListModels;
    }

    public static void setVideoPlayerStatus(Context context, boolean status) {
        SharedPreferences sharedPrefices = context.getSharedPreferences("VIDEO_STATUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefices.edit();
        editor.putBoolean("EXOPLAYER", status).apply();
    }

    public static boolean getVideoPlayerStatus(Context mActivity) {
        SharedPreferences sharedPrefices = mActivity.getSharedPreferences("VIDEO_STATUS", Context.MODE_PRIVATE);
        // Returns false until setVideoPlayerStatus has been called.
        return sharedPrefices.getBoolean("EXOPLAYER",false);
    }

}
