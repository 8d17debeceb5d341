package com.pelritor.theniexpress.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.API.Model.youtube_model.Item;
import com.pelritor.theniexpress.Adapter.YoutubeVideoAdapter;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

/**
 * Screen that holds a vertical list of video items inside the activity_youtube layout.
 */
public class YoutubeActivity extends AppCompatActivity {
  public static final String TAG = "YoutubeFrag";
  RecyclerView youtubeVideoRV;
  YoutubeVideoAdapter youtubeVideoAdapter;
  ArrayList<Item>itemList=new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView( R.layout.activity_youtube);
    initUI();
  }

  /**
   * LinearLayoutManager is vertical by default, so no orientation call is needed here.
   */
  private void initUI() {
    youtubeVideoRV=findViewById(R.id.youtubeVideoRV);
    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
    youtubeVideoRV.setLayoutManager(linearLayoutManager);
  }
}
