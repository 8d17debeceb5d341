/*
 * Shows one news post and its comments, followed by related posts that load page by page as the
 * user scrolls to the bottom. initUI reads the post id from the launching intent and starts two
 * independent Retrofit calls, whose answers can arrive in either order. The details answer builds
 * the ViewPostAdapter and sets it on the list. The related-posts answer appends to
 * relatedPostListModels and gives the adapter a padded totalLimit. The adapter calls back through
 * the three interfaces the activity implements, to record a like, to share a short link, or to
 * open a dialog that posts a comment and then reloads the details.
 */
package com.pelritor.theniexpress.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.JsonObject;
import com.pelritor.theniexpress.API.APIClient;
import com.pelritor.theniexpress.API.Interface.CommentInterface;
import com.pelritor.theniexpress.API.Interface.CommentRefreshInterface;
import com.pelritor.theniexpress.API.Interface.LikeCountInterface;
import com.pelritor.theniexpress.API.Interface.PostListInterface;
import com.pelritor.theniexpress.API.Interface.ShareInterface;
import com.pelritor.theniexpress.API.Model.CommentListModel;
import com.pelritor.theniexpress.API.Model.DetailedPostListModel;
import com.pelritor.theniexpress.API.Model.RelatedPostListModel;
import com.pelritor.theniexpress.API.Response.CommentListResponse;
import com.pelritor.theniexpress.API.Response.DetailedPostlistResponse;
import com.pelritor.theniexpress.API.Response.RelatedPostListResponse;
import com.pelritor.theniexpress.API.Response.UpdatePostLikeReponse;
import com.pelritor.theniexpress.Adapter.CommentsListAdapter;
import com.pelritor.theniexpress.Adapter.ViewPostAdapter;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPostUpdatedActivity extends AppCompatActivity implements LikeCountInterface, ShareInterface, CommentInterface {
  private static final String TAG = "ViewPostUpdateActivity" ;
  //UI
  RecyclerView viewPostRV;
  ViewPostAdapter viewPostAdapter;
  /**
   * strCategoryName is used only as the screen title. postID is the post that every request here
   * is made for.
   */
  String strCategoryName,postID;
  TextView tvCategoryTitle,tvNoData;
  ProgressBar progressBar;
  ImageView ivBack;

  ArrayList<RelatedPostListModel> relatedPostListModels=new ArrayList<>();
  ArrayList<CommentListModel> commentListModels=new ArrayList<>();
  DetailedPostListModel detailedPostListModels;

  int totalLikes;
  //Comment Dialog
  Dialog addCommentDialog;
  TextInputEditText edComments,edUsername;
  ImageView ivCancel;
  Button btAddComment;

  CommentsListAdapter commentsListAdapter;
  /**
   * Null until a comment has been posted; after that it holds the header view holder of the
   * adapter that existed at that time, and each new adapter receives it.
   */
  CommentRefreshInterface commentRefreshInterface;


  /**
   * noOfPages is the last related page asked for, counting from 1. strPageLimit is the number of
   * items per page. totalLimit is the padded count from the latest related answer, and stays 0
   * until one arrives.
   */
  int noOfPages=1;
  int strPageLimit=10;
  int totalLimit=0;
  /**
   * True while a later page is on its way, so the bottom of the list asks for one page at a time.
   */
  boolean isLoading=false;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_SECURE stops screenshots and screen recording of this window.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.activity_view_post_updated);

    // Null when the extra is missing.
    strCategoryName=getIntent().getStringExtra("CATEGORY_NAME");

    initUI();
  }

  private void initUI() {
    // Restarts paging so a fresh screen asks for page 1 again.
    noOfPages=1;
    totalLimit=0;

    viewPostRV=findViewById(R.id.viewPostRV);
    tvCategoryTitle=findViewById(R.id.tvCategoryTitle);
    progressBar=findViewById(R.id.progressBar);
    tvNoData=findViewById(R.id.tvNoData);
    ivBack=findViewById(R.id.ivBack);

    // An id from a dynamic link wins over POST_ID. If neither extra is present, postID stays null
    // and both requests are sent with it.
    if (getIntent().hasExtra("DYNAMIC_LINK_POST_ID")) {
      postID=getIntent().getStringExtra("DYNAMIC_LINK_POST_ID");
    }else if (getIntent().hasExtra("POST_ID")){
      postID= getIntent().getStringExtra("POST_ID");
      System.out.println("----postid---"+postID);
    }

    callPostDetailsListAPI(postID);
    callRelatedPostAPI(postID,noOfPages,strPageLimit);

    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ViewPostUpdatedActivity.this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    viewPostRV.setLayoutManager(linearLayoutManager);
    // viewPostAdapter is still null at this point, because the details request is asynchronous;
    // its response creates the adapter and sets it on the list.
    viewPostRV.setAdapter(viewPostAdapter);
    viewPostRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // canScrollVertically(1) is false once the list cannot move any further down, meaning the
        // user has reached its bottom.
        if(!viewPostRV.canScrollVertically(1))
        {
          // With a padded totalLimit of 27 and 10 items per page, pageCount is 2. Pages 2 and 3
          // are then requested, and the request stops once noOfPages is 3. While totalLimit is 0,
          // pageCount is 0, so no further pages load.
          int pageCount = (totalLimit / strPageLimit);
          if (!isLoading && noOfPages <= pageCount){
            isLoading=true;
            noOfPages++;
            callRelatedPostAPI(postID, noOfPages, strPageLimit);
          }
        }
      }
    });

    ivBack.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view){
        onBackPressed();
      }
    });

  }

  /**
   * The parameters shadow the fields of the same name. The spinner only shows for page 1, so later
   * pages load without blocking the list.
   */
  private void callRelatedPostAPI(String postID, int noOfPages, int strPageLimit) {
    System.out.println("----PAGE---"+noOfPages);
    // Page 1 shows the spinner; any later page hides it.
    if (noOfPages==1) progressBar.setVisibility(View.VISIBLE);
    else progressBar.setVisibility(View.GONE);

    PostListInterface apiInterface=APIClient.getClient().create(PostListInterface.class);
    Call<RelatedPostListResponse> call=apiInterface.callRelatedPostList(postID,String.valueOf(noOfPages),String.valueOf(strPageLimit));
    call.enqueue(new Callback<RelatedPostListResponse>() {
      @Override
      public void onResponse(Call<RelatedPostListResponse> call, Response<RelatedPostListResponse> response) {
        // Cleared first, so the next scroll can request a page even if reading the body below
        // throws.
        isLoading=false;
        try {
          // A non-2xx answer has a null body, so this line throws and the catch hides the spinner.
          totalLimit = response.body().getTotal_count();

          //For response total like 21,32 Like This
          if (totalLimit > 5) {
            int countValue;

            if (totalLimit % 4 == 0) {
              countValue = totalLimit / 4;
              totalLimit = totalLimit + countValue;

            } else {
              countValue = totalLimit / 4;
              totalLimit = ((totalLimit + countValue) + 1);
            }

          } else if (totalLimit != 0) {
            totalLimit = response.body().getTotal_count() + 1;
          }

          // An empty later page still takes this branch, so the posts already shown are kept.
          if (response.body().getPost().size() > 0 || noOfPages > 1) {
              relatedPostListModels.addAll(response.body().getPost());
              viewPostAdapter.relatedPostListModels = relatedPostListModels;
              viewPostAdapter.notifyDataSetChanged();
              progressBar.setVisibility(View.GONE);

          } else {
            // Only an empty first page clears the list.
            viewPostAdapter.relatedPostListModels.clear();
            viewPostAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
          }

          // The items are kept before the adapter is used: when this answer comes before the
          // details one, the adapter is still null and the details response builds it with them.
          viewPostAdapter.totalLimit=totalLimit;

        }catch (Exception e){
          progressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Call<RelatedPostListResponse> call, Throwable t) {
        isLoading=false;
        // Winds the field back by one so the next scroll to the bottom asks for the same page
        // again. For example, if page 3 fails, the field returns to 2.
        if (noOfPages>1) ViewPostUpdatedActivity.this.noOfPages=noOfPages-1;
        progressBar.setVisibility(View.GONE);

      }
    });

  }

  /**
   * Each successful answer replaces the adapter with a new one. That happens on first load and
   * again after every posted comment, and each new adapter is built from the related list and
   * totalLimit as they stand at that moment.
   */
  private void callPostDetailsListAPI(String postID) {
    PostListInterface apiInterface = APIClient.getClient().create(PostListInterface.class);
    Call<DetailedPostlistResponse> call = apiInterface.callDetailPostList(postID);
    call.enqueue(new Callback<DetailedPostlistResponse>() {
      @Override
      public void onResponse(Call<DetailedPostlistResponse> call, Response<DetailedPostlistResponse> response) {
        try {
          if (response.body().isSuccess()) {
            detailedPostListModels = response.body().getPost();
            commentListModels = response.body().getComments();

            tvCategoryTitle.setText(strCategoryName);

            // If the related-posts answer came first, its items and totalLimit go straight into
            // the new adapter.
            viewPostAdapter = new ViewPostAdapter(relatedPostListModels, detailedPostListModels, commentListModels, ViewPostUpdatedActivity.this,  strCategoryName, totalLimit,ViewPostUpdatedActivity.this,ViewPostUpdatedActivity.this,ViewPostUpdatedActivity.this, commentRefreshInterface);
            viewPostRV.setAdapter(viewPostAdapter);

          }
        } catch (Exception e) {

        }
      }

      @Override
      public void onFailure(Call<DetailedPostlistResponse> call, Throwable t) {

      }
    });
  }

  /**
   * Only the post id is sent. The reply is read but leads to nothing visible, and a failure is
   * dropped.
   */
  private void callUpdatePostLike(String postID, int likeCount) {
    PostListInterface apiInterface = APIClient.getClient().create(PostListInterface.class);
    Call<UpdatePostLikeReponse> call = apiInterface.callUpdatePostLike(postID);
    call.enqueue(new Callback<UpdatePostLikeReponse>() {
      @Override
      public void onResponse(Call<UpdatePostLikeReponse> call, Response<UpdatePostLikeReponse> response) {
        try {
          response.body().isSuccess();
        } catch (Exception e) {

        }

      }

      @Override
      public void onFailure(Call<UpdatePostLikeReponse> call, Throwable t) {

      }
    });

  }

  /**
   * The adapter calls this through LikeCountInterface. The like is posted for the screen's postID.
   */
  @Override
  public void getLikeCount(int likeCount) {
    System.out.println("---getcount---" + likeCount);
    callUpdatePostLike(postID, likeCount);
  }

  //Share
  @Override
  public void onPostShare(String strPostId, String strPostTitle) {
    // Builds the link from the loaded detail post's id and title, not from the two arguments.
    createDynamicLink(detailedPostListModels.get_id(), detailedPostListModels.getTitle());
  }

  /**
   * Asks Firebase Dynamic Links for a short link to the post's web page. Only when that succeeds
   * does it open the system share chooser; a failure is logged.
   */
  private void createDynamicLink(String postID, String title) {
    FirebaseDynamicLinks.
            getInstance().
            createDynamicLink().
            setLink(Uri.parse("https://news-site.example/news/" + postID)).
            setDomainUriPrefix("https://links.example").
            setAndroidParameters(new
                    DynamicLink.AndroidParameters.Builder().build()).
            buildShortDynamicLink().
            addOnSuccessListener(shortDynamicLink -> {

              Uri shortUri = shortDynamicLink.getShortLink();
              Uri previewUri = shortDynamicLink.getPreviewLink();

              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_SEND);
              intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
              // The shared text holds the title, the short link, and then a line with the app's
              // download link.
              intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + shortUri + "\n\n\n" + "இந்த செயலியை பெற\n" + "https://short.example/app");
              intent.setType("text/plain");
              startActivity(Intent.createChooser(intent, "Share Valley Times News"));
              Log.i(TAG, "createDynamicLink: " + shortUri + " ---> " + previewUri);
            }).
            addOnFailureListener(e -> {
              Log.i(TAG, "createDynamicLink: " + e.getMessage());
            });
  }

  @Override
  public void openComment() {
    callAddCommentDialogMethod();
  }

  /**
   * Builds a new dialog on each call and wires up its cancel and submit buttons. Tapping outside
   * the dialog does not close it.
   */
  private void callAddCommentDialogMethod() {

    addCommentDialog=new Dialog(this);
    addCommentDialog.setContentView(R.layout.add_comment_dialog);
    addCommentDialog.setCanceledOnTouchOutside(false);
    addCommentDialog.show();

    ivCancel=addCommentDialog.findViewById(R.id.ivCancel);
    btAddComment=addCommentDialog.findViewById(R.id.btAddComment);
    edUsername=addCommentDialog.findViewById(R.id.edUsername);
    edComments=addCommentDialog.findViewById(R.id.edComments);

    ivCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addCommentDialog.dismiss();
      }
    });

    btAddComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Both fields must be non-empty. Otherwise a toast is shown and the dialog stays open.
        if ((edUsername.getText().toString().length()>0) && edComments.getText().toString().length()>0 ) {
          addCommentDialog.dismiss();
          callAddCommentAPI(edUsername.getText().toString(), edComments.getText().toString(), postID);
        }else {
          Toast.makeText(ViewPostUpdatedActivity.this, "Please enter the required fields", Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  /**
   * Sends user_name and comment as a JSON body, with the post id as a separate argument. The
   * spinner covers the request until it ends.
   */
  private void callAddCommentAPI(String strUsername,String strComment, String strPostID) {
    progressBar.setVisibility(View.VISIBLE);

    JsonObject jsonObject=new JsonObject();
    jsonObject.addProperty("user_name",strUsername);
    jsonObject.addProperty("comment",strComment);

    PostListInterface apiInterface = APIClient.getClient().create(PostListInterface.class);
    Call<CommentListResponse> call = apiInterface.callInsertCommentAPI(jsonObject,strPostID);
    call.enqueue(new Callback<CommentListResponse>() {
      @Override
      public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
        try {
          if (response.body().isSuccess()) {
            addCommentDialog.dismiss();
            // This is read from the current adapter before callPostDetailsListAPI, whose answer
            // builds a new adapter that receives it. onRefreshComment runs at once, before that
            // answer arrives.
            commentRefreshInterface = viewPostAdapter.headerViewHolder;
            callPostDetailsListAPI(strPostID);
            commentRefreshInterface.onRefreshComment();
            progressBar.setVisibility(View.GONE);
          }else {
            Toast.makeText(ViewPostUpdatedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          progressBar.setVisibility(View.GONE);
        }

      }

      @Override
      public void onFailure(Call<CommentListResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);

      }
    });

  }

}
