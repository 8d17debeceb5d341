/*
 * Lists a YouTube channel's videos in a RecyclerView, ten at a time. Each time the user reaches
 * the bottom, the next page is fetched. Every answer appends its videos to itemList, which the
 * adapter reads, and stores the page token that the scroll listener needs before it can ask for
 * more.
 */
package com.pelritor.theniexpress.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.API.APIClient;
import com.pelritor.theniexpress.API.Interface.YoutubeInterface;
import com.pelritor.theniexpress.API.Model.youtube_model.Item;
import com.pelritor.theniexpress.API.Model.youtube_model.YoutubeVideoModel;
import com.pelritor.theniexpress.Adapter.YoutubeVideoAdapter;
import com.pelritor.theniexpress.Connection.PreferenceManager;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeActivity extends AppCompatActivity {
  public static final String TAG = "YoutubeFrag";
  RecyclerView youtubeVideoRV;
  YoutubeVideoAdapter youtubeVideoAdapter;
  ArrayList<Item>itemList=new ArrayList<>();
  /**
   * The channel that the app's YouTube link names.
   */
  public static final String CHANNEL_ID = "EXAMPLE_CHANNEL_ID";
  /**
   * Token for the next page. It is null before the first answer, while a request is in flight,
   * after the last page and after any failure.
   */
  String nextPageToken;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_youtube);
    initUI();
  }

  private void initUI() {
    youtubeVideoRV=findViewById(R.id.youtubeVideoRV);
    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
    youtubeVideoRV.setLayoutManager(linearLayoutManager);
    youtubeVideoAdapter=new YoutubeVideoAdapter(itemList,this,0);
    youtubeVideoRV.setAdapter(youtubeVideoAdapter);
    youtubeVideoRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Loads only at the bottom of the list and only when a token exists, so repeated scroll
        // events do not send duplicate requests.
        if (!youtubeVideoRV.canScrollVertically(1) && nextPageToken != null) {
          callYoutubeVideo(nextPageToken);
        }
      }
    });
    // A null token asks for the first page.
    callYoutubeVideo(null);
  }

  /**
   * Loads one page of the channel's videos, newest first. nextPageToken stays null while a page
   * loads and after the last one, so each page is asked for once.
   */
  private void callYoutubeVideo(String pageToken) {
    nextPageToken = null;
    YoutubeInterface service = APIClient.getYoutubeClient().create(YoutubeInterface.class);
    // The API key is read from preferences on each call. The request asks for ten videos per page,
    // ordered by date.
    Call<YoutubeVideoModel> call = service.getYoutubeVideo(PreferenceManager.getYoutubeApiKey(this), CHANNEL_ID, "date", "10", pageToken);
    call.enqueue(new Callback<YoutubeVideoModel>() {
      @Override
      public void onResponse(Call<YoutubeVideoModel> call, Response<YoutubeVideoModel> response) {
        try {
          itemList.addAll(response.body().getItems());
          // Reads the channel's total video count from the answer into the adapter.
          youtubeVideoAdapter.totalLimit = response.body().getPageInfo().getTotalResults();
          youtubeVideoAdapter.notifyDataSetChanged();
          // Set last, so if any earlier line throws, the token stays null and no further pages
          // load.
          nextPageToken = response.body().getNextPageToken();
        } catch (Exception e) {
        }
      }

      @Override
      public void onFailure(Call<YoutubeVideoModel> call, Throwable t) {
      }
    });
  }
}
