/*
 * An Application subclass that stores itself in a static field at process start and sets up the
 * Fresco image library. getInstance and getTheniApplication return that same field, which stays
 * null until onCreate runs. The two post lists are plain holders that other code sets and reads,
 * and each stays null until its setter is called.
 */
package com.pelritor.theniexpress;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelritor.theniexpress.API.Model.PostListModel;

import java.util.ArrayList;

public class TheniApplication extends Application {

    ArrayList<PostListModel> temppostArrayList;
    ArrayList<PostListModel> postArrayList;
    public static TheniApplication theniApplication;
    public static TheniApplication getInstance(){
        return theniApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        theniApplication=this;
        // Fresco has to be initialised before any Fresco view is inflated, so it is done here when
        // the process starts.
        Fresco.initialize(this);
    }


    public static TheniApplication getTheniApplication() {
        return theniApplication;
    }

    public static void setTheniApplication(TheniApplication theniApplication) {
        TheniApplication.theniApplication = theniApplication;
    }

    public ArrayList<PostListModel> getPostArrayList() {
        return postArrayList;
    }

    public void setPostArrayList(ArrayList<PostListModel> postArrayList) {
        this.postArrayList = postArrayList;
    }

    public ArrayList<PostListModel> getTemppostArrayList() {
        return temppostArrayList;
    }

    public void setTemppostArrayList(ArrayList<PostListModel> temppostArrayList) {
        this.temppostArrayList = temppostArrayList;
    }
}
