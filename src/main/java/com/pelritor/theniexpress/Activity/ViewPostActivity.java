/*
 * Shows one news post. The post ID from the launching intent drives three independent Retrofit
 * requests: one for the post details, one for a paged list of related posts and one for the
 * comments. Each callback fills its own views and hides its shimmer placeholder as it arrives. The
 * details response renders the body as HTML in a WebView, fills the header, counts, image,
 * relative publish time and tag list, and stores the post model that the share action reads later.
 * Related posts load further pages as the list is scrolled to its bottom, bounded by a page count
 * derived from the server's total. The click handler triggers likes, new comments from a dialog,
 * and sharing through a Firebase short dynamic link.
 */
package com.pelritor.theniexpress.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.JsonObject;
import com.pelritor.theniexpress.API.APIClient;
import com.pelritor.theniexpress.API.Interface.PostListInterface;
import com.pelritor.theniexpress.API.Model.AdvertisementListModel;
import com.pelritor.theniexpress.API.Model.CommentListModel;
import com.pelritor.theniexpress.API.Model.DetailedPostListModel;
import com.pelritor.theniexpress.API.Model.RelatedPostListModel;
import com.pelritor.theniexpress.API.Response.CommentListResponse;
import com.pelritor.theniexpress.API.Response.DetailedPostlistResponse;
import com.pelritor.theniexpress.API.Response.RelatedPostListResponse;
import com.pelritor.theniexpress.API.Response.UpdatePostLikeReponse;
import com.pelritor.theniexpress.Adapter.BannerPagerAdapter;
import com.pelritor.theniexpress.Adapter.BottomPostListAdapter;
import com.pelritor.theniexpress.Adapter.CommentsListAdapter;
import com.pelritor.theniexpress.Adapter.PostTagsAdapter;
import com.pelritor.theniexpress.Common.Utilities;
import com.pelritor.theniexpress.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener: onClick dispatches on the view ID for the back, like, share,
 * add-comment and view-comments controls registered in initUI.
 */
public class ViewPostActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ViewPostActivity";
    TextView tvCategoryTitle, tvNewsTitle, tvNewsTime, tvNewsDetails, tvLikeCount, shareCountTV, commentsCountTV, tvViewComment, tvRelatedItems, tvViews, tvNoData, tvNewsAuthor;
    ImageView ivBack, ivPost, ivCancel;
    WebView webView;
    RelativeLayout rlShare, rlLike, rlComments, rlViewPostLayout, llViews, rlCommentList;
    ProgressBar progressBar;
    Dialog addCommentDialog;
    Button btAddComment;
    /**
     * postID comes from the intent in initUI, preferring DYNAMIC_LINK_POST_ID over POST_ID; if
     * neither extra is present it stays null and is still passed to every request. strPostTime
     * holds the last relative-time text built from the publish time.
     */
    String postID, strPostTime;
    TextInputEditText edUsername, edComments;
    ConstraintLayout clRelatedPostLayout;
    RecyclerView rvCommentsList, rvRelatedPostList,postTagRV;
    LinearLayout llFunctionLayout;

    CommentsListAdapter commentsListAdapter;
    /**
     * Replaced by the list in each successful comment response and shared with
     * commentsListAdapter, so clearing the adapter's list on an empty response also empties this
     * one; onClick reads its size to decide whether to reload comments.
     */
    ArrayList<CommentListModel> commentListModels = new ArrayList<>();
    /**
     * Grows page by page as related posts arrive and is the same list object the bottom adapter
     * renders, so appending here and notifying the adapter is enough to show new rows.
     */
    ArrayList<RelatedPostListModel> relatedPostListModels = new ArrayList<>();
    int scrollPosition = 0;
    BottomPostListAdapter bottomPostListAdapter;
    /**
     * Set only by a successful details response; the share action reads its ID and title from
     * here.
     */
    DetailedPostListModel detailedPostListModels;
    BannerPagerAdapter bannerPagerAdapter;
    ViewPager viewpager;
    ArrayList<AdvertisementListModel> advertisementListModels = new ArrayList<>();
    ShimmerFrameLayout viewPostShimmerLayout, commentsShimmerLayout;
    /**
     * Like count shown after a successful like, computed from the current label text rather than
     * from the server.
     */
    int totalLikes;
    // strCategoryName to show the top of the article in this ViewPostActivity Screen
    String strCategoryName;
    /**
     * Tags of the current post, replaced by the details response and handed to a freshly built
     * PostTagsAdapter.
     */
    ArrayList<String> postTagsModel = new ArrayList<>();
    PostTagsAdapter postTagsAdapter;
    Handler handler;
    Runnable runnable;
    /**
     * This is the last related-posts page requested, less one when a later page fails; it starts
     * at 1.
     */
    int noOfPages = 1;
    /**
     * Page size sent with every related-posts request, and also the divisor that turns totalLimit
     * into the number of pages the scroll listener may ask for.
     */
    int strPageLimit = 10;
    /**
     * Slot count passed to the bottom adapter, derived in callRelatedPostAPI from the server's
     * total_count; it stays zero until the first response arrives.
     */
    int totalLimit = 0;
    /**
     * True while a later page is on its way, so the bottom of the list asks for one page at a time.
     */
    boolean isLoading = false;
    String strWebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; setting it
        // before setContentView means the layout is covered from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_view_post);
        // Read before initUI because the related-posts adapter built there, the tag adapter and
        // the header title all receive it.
        strCategoryName = getIntent().getStringExtra("CATEGORY_NAME");

        initUI();
    }

    private void initUI() {
        // Resets paging so the first related-posts request is page 1 and no extra page can be
        // requested before a total is known.
        noOfPages = 1;
        totalLimit = 0;

        tvCategoryTitle = findViewById(R.id.tvCategoryTitle);
        tvNewsTitle = findViewById(R.id.tvNewsTitle);
        tvNewsTime = findViewById(R.id.tvNewsTime);
        tvNewsDetails = findViewById(R.id.tvNewsDetails);
        tvLikeCount = findViewById(R.id.tvLikeCount);
        shareCountTV = findViewById(R.id.shareCountTV);
        commentsCountTV = findViewById(R.id.commentsCountTV);
        tvViews = findViewById(R.id.viewsCountTV);
        ivBack = findViewById(R.id.ivBack);
        ivPost = findViewById(R.id.ivPost);
        rlShare = findViewById(R.id.rlShare);
        webView = findViewById(R.id.webView);
        rlLike = findViewById(R.id.rlLike);
        rlComments = findViewById(R.id.rlComments);
        rlViewPostLayout = findViewById(R.id.rlViewPostLayout);
        progressBar = findViewById(R.id.progressBar);
        tvNoData = findViewById(R.id.tvNoData);
        tvNewsAuthor = findViewById(R.id.tvNewsAuthor);
        llFunctionLayout = findViewById(R.id.llFunctionLayout);
        llViews = findViewById(R.id.llViews);
        rvCommentsList = findViewById(R.id.rvCommentsList);
        rlCommentList = findViewById(R.id.rlCommentList);
        tvViewComment = findViewById(R.id.tvViewComment);
        rvRelatedPostList = findViewById(R.id.rvRelatedPostList);
        viewPostShimmerLayout = findViewById(R.id.viewPostShimmerLayout);
        commentsShimmerLayout = findViewById(R.id.commentsShimmerLayout);
        postTagRV=findViewById(R.id.tagRV);
        tvRelatedItems=findViewById(R.id.tvRelatedItems);
        // A post opened from a dynamic link takes precedence over a plain POST_ID extra when both
        // are present.
        if (getIntent().hasExtra("DYNAMIC_LINK_POST_ID")) {
            postID = getIntent().getStringExtra("DYNAMIC_LINK_POST_ID");
        } else if (getIntent().hasExtra("POST_ID")) {
            postID = getIntent().getStringExtra("POST_ID");
        }

        // The adapter starts with the same list instance as commentListModels; later responses
        // reassign both to the list they return.
        commentsListAdapter = new CommentsListAdapter(commentListModels, this);
        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(this);
        commentsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommentsList.setLayoutManager(commentsLayoutManager);
        rvCommentsList.setAdapter(commentsListAdapter);
        rvCommentsList.setNestedScrollingEnabled(false);

        rlLike.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlComments.setOnClickListener(this);
        tvViewComment.setOnClickListener(this);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // default is "ROW"
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        postTagRV.setLayoutManager(flexboxLayoutManager);

        // totalLimit is still zero here; the related-posts callback writes the real value into the
        // adapter's totalLimit field.
        bottomPostListAdapter = new BottomPostListAdapter(relatedPostListModels, this, totalLimit, strCategoryName);
        LinearLayoutManager bottomPostLayoutManager = new LinearLayoutManager(this);
        bottomPostLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRelatedPostList.setLayoutManager(bottomPostLayoutManager);
        rvRelatedPostList.setAdapter(bottomPostListAdapter);
        rvRelatedPostList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list reaches its bottom
                if (!rvRelatedPostList.canScrollVertically(1)){
                    // With 23 related posts the callback sets totalLimit to 29, so pagecount is 29
                    // / 10 = 2; hitting the bottom then requests page 2, then page 3, after which
                    // noOfPages is 3 and no more are asked for.
                    int pagecount = totalLimit / strPageLimit;

                    // onScrolled fires repeatedly while the list sits at its bottom. The isLoading
                    // check keeps those calls from sending duplicate requests, and the page bound
                    // keeps requests from going past the derived page count.
                    if (!isLoading && noOfPages <= pagecount) {
                        isLoading = true;
                        noOfPages++;


                        callRelatedPostAPI(postID, noOfPages, strPageLimit);
                    }
                }
            }
        });

        // The three requests run independently and their callbacks may come back in any order;
        // each one touches only its own views, apart from the shared progress bar.
        callPostDetailsListAPI(postID, strCategoryName);
        callRelatedPostAPI(postID, noOfPages, strPageLimit);
        callCommentListAPI(postID);
    }


    /**
     * Requests one page of related posts. The noOfPages parameter shadows the field, so the
     * callbacks see the page this call asked for, and they write a rollback to the field through
     * ViewPostActivity.this.
     */
    private void callRelatedPostAPI(String postID, int noOfPages, int strPageLimit) {
        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        postListInterface.callRelatedPostList(postID,String.valueOf(noOfPages),String.valueOf(strPageLimit)).enqueue(new Callback<RelatedPostListResponse>() {
            @Override
            public void onResponse(Call<RelatedPostListResponse> call, Response<RelatedPostListResponse> response) {
                // Cleared before the body is read, so even a response that fails to parse does not
                // block later page requests.
                isLoading = false;
                try{
                    // Retrofit gives a null body for non-2xx responses. The NullPointerException
                    // that follows lands in the catch below, which hides the progress bar and lets
                    // the bottom ask for a later page again.
                    totalLimit = response.body().getTotal_count();
                    // add one extra slot for every four posts
                    if (totalLimit>5){
                        if(totalLimit%4==0){
                            totalLimit =totalLimit/4+totalLimit;
                        }else {
                            totalLimit =totalLimit/4+totalLimit+1;
                        }
                    }else if(!(totalLimit==0)){
                        totalLimit =response.body().getTotal_count()+1;
                    }

                    bottomPostListAdapter.totalLimit = totalLimit;
                // A later page that comes back empty still takes this branch, so rows already
                // shown stay visible; only an empty first page hides the section.
                if (response.body().getPost().size() > 0 || noOfPages > 1) {
                    relatedPostListModels.addAll(response.body().getPost());
                    bottomPostListAdapter.relatedPostListModels = relatedPostListModels;
                    tvRelatedItems.setVisibility(View.VISIBLE);
                    rvRelatedPostList.setVisibility(View.VISIBLE);
                    bottomPostListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    rvRelatedPostList.setVisibility(View.GONE);
                    tvRelatedItems.setVisibility(View.GONE);

                    // Clearing the adapter's list also clears relatedPostListModels, since both
                    // refer to the same object.
                    bottomPostListAdapter.relatedPostListModels.clear();
                    bottomPostListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }


                }catch (Exception e){
                    if (noOfPages > 1) ViewPostActivity.this.noOfPages = noOfPages - 1;
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Call<RelatedPostListResponse> call, Throwable t) {
                isLoading = false;
                // Same rollback as the parse-failure path: the next scroll to the bottom asks for
                // this page again, and page 1 is never lowered.
                if (noOfPages > 1) ViewPostActivity.this.noOfPages = noOfPages - 1;
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlLike:
                callUpdatePostLike(postID);
                break;
            case R.id.rlShare:
                // Relies on detailedPostListModels, which only a successful details response sets;
                // the link is built from the post's own ID and title, not from postID.
                createDynamicLink(detailedPostListModels.get_id(),detailedPostListModels.getTitle());
                break;

            case R.id.rlComments:
                callAddCommentDialogMethod();
                break;

            case R.id.tvViewComment:

                // The comments are fetched again only when the earlier load found some. Otherwise
                // a toast is shown and the list and link are left as they are.
                if (commentListModels.size() > 0) {
                    callCommentListAPI(postID);
                    rvCommentsList.setVisibility(View.VISIBLE);
                    tvViewComment.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "No Comments", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }
    /**
     * Nothing is shared until Picasso delivers the bitmap. If the image fails to load,
     * onBitmapFailed does nothing and no chooser opens. Picasso holds its targets weakly, so the
     * target is kept in shareTarget until then.
     */
    static Target shareTarget;

    /**
     * Loads img_url with Picasso and, once the bitmap arrives, opens a share chooser carrying text
     * built from the title and post ID. The bitmap itself is not attached to the intent.
     */
    public static void shareImage(final Context context, final String title,
                                  final String shortlink, String img_url, final String id) {
        Picasso.with(context).load(img_url).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + shortlink+"\n\n\n"+"இந்த செயலியை பெற"+"\n"+"https://get.news-portal.example/app");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + "https://www.news-portal.example/news/" + id);
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, "Share News Portal News"));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Writes bmp as a PNG into the app's external Pictures directory under a name stamped with the
     * current time, so each call creates a new file. It returns that file's URI, or null if
     * writing throws an IOException. PNG is lossless, so the quality value 90 has no effect.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Builds a short Firebase Dynamic Link to the post's web page under the configured domain
     * prefix, with default Android parameters. On success it opens a share chooser with the title,
     * the short link and an app download link; on failure it only logs the message.
     */
    private void createDynamicLink(String id, String title) {
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://news-portal.example/news/" + id))
                .setDomainUriPrefix("https://links.news-portal.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).buildShortDynamicLink()
                .addOnSuccessListener(task -> {
                    Uri shortLink = task.getShortLink();
                    // The preview link is only written to the log and never shared.
                    Uri previewLink = task.getPreviewLink();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + shortLink+"\n\n\n"+"இந்த செயலியை பெற"+"\n"+"https://get.news-portal.example/app");
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share News Portal News"));
                    Log.i(TAG, "createDynamicLink: " + shortLink + " ---> " + previewLink);
                })
                .addOnFailureListener(e -> Log.i(TAG, "createDynamicLink: " + e.getMessage()));
    }

    /**
     * A new Dialog and new view references are created on every tap, so the listeners below always
     * act on the dialog currently shown; touches outside it do not dismiss it.
     */
    private void callAddCommentDialogMethod() {
        addCommentDialog = new Dialog(this);
        addCommentDialog.setContentView(R.layout.add_comment_dialog);
        addCommentDialog.setCanceledOnTouchOutside(false);
        addCommentDialog.show();

        ivCancel = addCommentDialog.findViewById(R.id.ivCancel);
        btAddComment = addCommentDialog.findViewById(R.id.btAddComment);
        edUsername = addCommentDialog.findViewById(R.id.edUsername);
        edComments = addCommentDialog.findViewById(R.id.edComments);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentDialog.dismiss();
            }
        });

        btAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, and text made only of spaces still counts as
                // filled in; otherwise the dialog stays open with a toast.
                if (edUsername.getText().toString().length() > 0 && edComments.getText().toString().length() > 0) {
                    // The dialog closes before the request is sent, and the progress bar shown by
                    // callAddCommentAPI stands in for it until the response arrives.
                    addCommentDialog.dismiss();
                    callAddCommentAPI(edUsername.getText().toString(), edComments.getText().toString(), postID);
                } else {
                    Toast.makeText(ViewPostActivity.this, "Please enter the required fields", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Fetches every comment for the post in one request and swaps the adapter's list for the
     * returned one. An unsuccessful or empty response hides the list and clears it, and any
     * exception only hides the placeholder.
     */
    private void callCommentListAPI(String postID) {
        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        postListInterface.callCommentList(postID).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                try{
                    if (response.body().isSuccess()) {
                    if (response.body().getComments().size() > 0) {
                        // After this, the field and the adapter both refer to the response's list,
                        // which is the one later cleared if a reload comes back empty.
                        commentListModels = response.body().getComments();
                        commentsShimmerLayout.stopShimmerAnimation();
                        commentsShimmerLayout.setVisibility(View.GONE);
                        commentsListAdapter.commentListModels = commentListModels;
                        commentsListAdapter.notifyDataSetChanged();
                    } else {
                        commentsShimmerLayout.setVisibility(View.GONE);
                        rvCommentsList.setVisibility(View.GONE);
                        // Also empties commentListModels, since it is the same object, so a later
                        // tap on tvViewComment shows the No Comments toast.
                        commentsListAdapter.commentListModels.clear();
                        commentsListAdapter.notifyDataSetChanged();
                    }
                } else {
                    commentsShimmerLayout.setVisibility(View.GONE);
                    rvCommentsList.setVisibility(View.GONE);
                    commentsListAdapter.commentListModels.clear();
                    commentsListAdapter.notifyDataSetChanged();
                }

                }catch (Exception e){
                    commentsShimmerLayout.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                commentsShimmerLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the post by id and, on success, fills the page and the tags; otherwise it shows
     * tvNoData. Any exception while filling, including a null body, only hides the shimmer and
     * keeps whatever views were already set.
     */
    private void callPostDetailsListAPI(String id, String title) {
        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        postListInterface.callDetailPostList(id).enqueue(new Callback<DetailedPostlistResponse>() {
            @Override
            public void onResponse(Call<DetailedPostlistResponse> call, Response<DetailedPostlistResponse> response) {
                try {
                    if (response.body().isSuccess()) {
                        detailedPostListModels = response.body().getPost();
                        System.out.println("-----tags--"+detailedPostListModels.getTags());
                        viewPostShimmerLayout.stopShimmerAnimation();
                        viewPostShimmerLayout.setVisibility(View.GONE);
                        rlViewPostLayout.setVisibility(View.VISIBLE);
                        // These settings are applied before loading, so the HTML below is laid out
                        // with a wide viewport in overview mode and fitted to the screen width.
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setUseWideViewPort(true);
                        // Wraps the post's HTML in a page that loads the Tamil font from the app's
                        // assets, forces images and iframes to full width, and fixes paragraph
                        // size and spacing; user-select none keeps paragraph text from being
                        // selected.
                        String text = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, user-scalable=0'/><title>Viewport Test</title><style type='text/css'>@font-face {font-family: MyFont;src: url('file:///android_asset/font/notosans_tamil.ttf');}body{font-family: MyFont;color: #000000}figure {margin:0 auto; padding:0; width:96vw;} img,videos,iframe {width: 100% !important;}p {font-family:MyFont;line-height: 1.7 !important;font-size: 16px !important;user-select: none;}</style></head><body>" + detailedPostListModels.getDesc() + "</body></html>";
                        // Loaded as data with no base URL, so the font resolves only through its
                        // absolute android_asset URL.
                        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                        llViews.setVisibility(View.VISIBLE);
                        llFunctionLayout.setVisibility(View.VISIBLE);
                        rlCommentList.setVisibility(View.VISIBLE);
                        postTagRV.setVisibility(View.VISIBLE);

                        tvNewsTitle.setText(detailedPostListModels.getTitle());
                        tvNewsAuthor.setText(detailedPostListModels.getAuthor());
                        tvViews.setText(detailedPostListModels.getViews_count() + "\tViews");
                        tvLikeCount.setText(String.valueOf(detailedPostListModels.getLikes_count()));
                        tvCategoryTitle.setText(strCategoryName);
                        Picasso.with(ViewPostActivity.this).load(detailedPostListModels.getImage_url()).into(ivPost);

                        // published_at is parsed as epoch milliseconds. A non-numeric value throws
                        // into the catch after the title, counts and image are set but before the
                        // time and tags.
                        Long publish_date = Long.parseLong(detailedPostListModels.getPublished_at());
                        long duration = new Date().getTime() - publish_date;

                        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                        long hours = TimeUnit.MILLISECONDS.toHours(duration);

                        // For a post published 90 minutes ago, duration is 5,400,000 ms, giving
                        // 5400 seconds and 90 minutes, so it falls through to hours, which is 1,
                        // and shows 1 hour ago; at 30 hours it passes all three checks and shows
                        // the full date.
                        if (seconds < 60) {
                            if (seconds == 1) {
                                strPostTime = seconds + " second ago";
                            } else {
                                strPostTime = seconds + " seconds ago";
                            }
                            tvNewsTime.setText(strPostTime);
                        } else if (minutes < 60) {
                            if (minutes == 1) {
                                strPostTime = minutes + " minute ago";
                            } else {
                                strPostTime = minutes + " minutes ago";
                            }
                            tvNewsTime.setText(strPostTime);
                        } else if (hours < 24) {
                            if (hours == 1) {
                                strPostTime = hours + " hour ago";
                            } else {
                                strPostTime = hours + " hours ago";
                            }
                            tvNewsTime.setText(strPostTime);
                        } else {
                            tvNewsTime.setText(Utilities.getDateAnotherFullFormat(publish_date));
                        }

                        // The tag adapter is rebuilt on each successful details response; the
                        // flexbox manager set in initUI lays tags out in rows from the start edge.
                        postTagsModel =detailedPostListModels.getTags();
                        postTagsAdapter=new PostTagsAdapter(postTagsModel,ViewPostActivity.this,strCategoryName);
                        postTagRV.setAdapter(postTagsAdapter);
                        postTagsAdapter.notifyDataSetChanged();
                    } else {
                        viewPostShimmerLayout.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                        rlViewPostLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                        viewPostShimmerLayout.setVisibility(View.GONE);
                    }
            }

            @Override
            public void onFailure(Call<DetailedPostlistResponse> call, Throwable t) {
                viewPostShimmerLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Sends one like for postID per tap. The response carries no new count, so on success the
     * label is raised by one locally; if the label is not a number the exception is swallowed and
     * the count stays, and a network failure shows nothing.
     */
    private void callUpdatePostLike(String postID) {

        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        postListInterface.callUpdatePostLike(postID).enqueue(new Callback<UpdatePostLikeReponse>() {
            @Override
            public void onResponse(Call<UpdatePostLikeReponse> call, Response<UpdatePostLikeReponse> response) {
                try {
                    if (response.body().isSuccess()) {
                        totalLikes = Integer.parseInt(tvLikeCount.getText().toString()) + 1;
                        tvLikeCount.setText(String.valueOf(totalLikes));
                        Toast.makeText(ViewPostActivity.this, "Post liked", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ViewPostActivity.this, "Please Try Again..!", Toast.LENGTH_SHORT).show();

                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(Call<UpdatePostLikeReponse> call, Throwable t) {

            }
        });

    }

    /**
     * Posts the name and comment as a JSON body with keys user_name and comment. On success it
     * reloads the whole comment list rather than inserting the new entry, then reveals the list
     * and hides the view-comments link.
     */
    private void callAddCommentAPI(String userName, String comments, String postID) {

        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_name", userName);
        jsonObject.addProperty("comment", comments);

        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        postListInterface.callInsertCommentAPI(jsonObject, postID).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                try {
                    if (response.body().isSuccess()) {
                    // The reload runs as its own request, so the new comment appears only when
                    // that second response arrives.
                    callCommentListAPI(postID);
                    rvCommentsList.setVisibility(View.VISIBLE);
                    tvViewComment.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ViewPostActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                }

                }catch (Exception e){
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts both placeholders animating each time the screen returns; a placeholder already
     * hidden by a response stays hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        viewPostShimmerLayout.startShimmerAnimation();
        commentsShimmerLayout.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        // Animations stop before the superclass pause, so no shimmer runs while the screen is in
        // the background.
        viewPostShimmerLayout.stopShimmerAnimation();
        commentsShimmerLayout.stopShimmerAnimation();
        super.onPause();
    }
}
