/*
 * Supplies one HomeFragment per tab to a FragmentStatePagerAdapter. Each fragment gets a
 * CATEGORY_NAME argument taken from the category at its tab's position. The categories arrive as a
 * JSON string and are parsed with Gson again on every getItem call. The tab count is fixed in the
 * constructor and does not depend on the parsed list, so it must not exceed the number of
 * categories, or get(position) throws.
 */
package com.pelritor.theniexpress.Adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelritor.theniexpress.API.Model.CategoryListModel;
import com.pelritor.theniexpress.API.Model.YoutubeKeyModel;
import com.pelritor.theniexpress.Fragment.HomeFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomeTabAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    Context context;
    private ArrayList<CategoryListModel> categoryListModels = new ArrayList<>();
    private String categoryModels;
    private ArrayList<YoutubeKeyModel> youtubeKeyModels = new ArrayList<>();

    public HomeTabAdapter(FragmentManager fm, int numOfTabs, String categoryModels) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.categoryModels = categoryModels;
    }

    @Override
    public Fragment getItem(int position) {

        Gson gson = new Gson();
        // The anonymous TypeToken subclass preserves the generic element type, so Gson builds
        // CategoryListModel objects instead of plain maps.
        Type listType = new TypeToken<ArrayList<CategoryListModel>>() {
        }.getType();
        categoryListModels = gson.fromJson(this.categoryModels, listType);
        HomeFragment homeFragment = HomeFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_NAME", categoryListModels.get(position).getCategory());
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
