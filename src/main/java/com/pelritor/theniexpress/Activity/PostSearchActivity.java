/*
 * Screen that lists posts matching a keyword passed in the launching intent, fetched page by page
 * and appended when the user reaches the bottom. initUI resets the paging state, starts the first
 * request and binds a PostListAdapter to the shared postSearchListModels list. After that, the
 * scroll listener and the Retrofit callback work together through noOfPages, totalLimit and
 * isLoading. Each successful response copies the total count into the activity and the adapter and
 * appends the page. An error or failure steps noOfPages back so the same page can be requested
 * again.
 */
package com.pelritor.theniexpress.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.API.APIClient;
import com.pelritor.theniexpress.API.Interface.PostListInterface;
import com.pelritor.theniexpress.API.Model.PostListModel;
import com.pelritor.theniexpress.API.Response.PostListResponse;
import com.pelritor.theniexpress.Adapter.PostListAdapter;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostSearchActivity extends AppCompatActivity {

    RecyclerView rvPostSearchList;
    ProgressBar progressBar;
    TextView tvNoData,tvSearchTagTitle;
    ImageView ivBack;
    /**
     * Backing list for the adapter; the posts of each page are appended here.
     */
    ArrayList<PostListModel> postSearchListModels = new ArrayList<>();
    PostListAdapter postSearchListAdapter;
    /**
     * 1-based number of the page last requested. The scroll listener raises it and a failed later
     * page lowers it again.
     */
    int noOfPages = 1;
    /**
     * Page size, sent as the limit parameter and used as the divisor for the last page.
     */
    int strPageLimit = 10;
    /**
     * Total matching posts from the latest successful response. It is 0 until then, so before any
     * reply the last-page bound is 0.
     */
    int totalLimit = 0;
    /**
     * True while a later page is on its way, so the bottom of the list asks for one page at a time.
     */
    boolean isLoading = false;
    String strSearchKeyName,strCategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays such
        // as the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_post_search);
        // Either extra is null when the launcher omitted it. A null keyword is then left out of
        // the search query, and CATEGORY_NAME only reaches the adapter.
        strSearchKeyName = getIntent().getStringExtra("POST_TAG");
        strCategoryName = getIntent().getStringExtra("CATEGORY_NAME");
        initUI();
    }

    private void initUI() {
        noOfPages = 1;
        totalLimit = 0;
        rvPostSearchList = findViewById(R.id.rvPostSearchList);
        progressBar = findViewById(R.id.progressBar);
        ivBack = findViewById(R.id.ivBack);
        tvNoData = findViewById(R.id.tvNoData);
        tvSearchTagTitle = findViewById(R.id.tvSearchTagTitle);

        // The request is only enqueued here, and its callback runs later on the main thread, so
        // postSearchListAdapter is already assigned when the response arrives.
        postSearchListModels.clear();
        callPostSearchList(strSearchKeyName,noOfPages,strPageLimit);
        // totalLimit is still 0 here; the adapter's copy is overwritten on each successful
        // response.
        postSearchListAdapter = new PostListAdapter(postSearchListModels,PostSearchActivity.this,totalLimit,strCategoryName);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(PostSearchActivity.this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPostSearchList.setLayoutManager(mLayoutManager);
        rvPostSearchList.setAdapter(postSearchListAdapter);
        rvPostSearchList.setNestedScrollingEnabled(false);
        rvPostSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down,
                // including when it is shorter than the screen. onScrolled can also fire with dx
                // and dy of 0 after a layout change.
                if (!rvPostSearchList.canScrollVertically(1)) {
                    // Integer division. With totalLimit 25 and a page size of 10, last is 2, so
                    // pages 2 and 3 get requested and then the check stops at noOfPages 3. With
                    // totalLimit 20, last is also 2, so page 3 is still requested and an empty
                    // reply there just appends nothing.
                    int last = totalLimit / strPageLimit;
                    if (!isLoading && noOfPages <= last){
                        // Set before the call so that further scroll events while the request is
                        // in flight cannot raise the page again.
                        isLoading = true;
                        noOfPages = noOfPages + 1;
                        callPostSearchList(strSearchKeyName,noOfPages,strPageLimit);
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. Inside the callback, noOfPages is the
     * page this request asked for, and the field is reached only as
     * PostSearchActivity.this.noOfPages.
     */
    private void callPostSearchList(String strSearchKeyName,int noOfPages, int strPageLimit){
        // Only the first page shows the full spinner; later pages load with it hidden.
        if (noOfPages == 1){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);

        Call<PostListResponse> call = postListInterface.callPostSearchList(strSearchKeyName,String.valueOf(noOfPages),String.valueOf(strPageLimit));

        call.enqueue(new Callback<PostListResponse>() {
            @Override
            public void onResponse(Call<PostListResponse> call, Response<PostListResponse> response) {
                // Cleared first on every response, so the bottom can request again even if the
                // handling below throws.
                isLoading = false;
                try {
                    // A non-2xx response has a null body. It throws here and is caught below,
                    // which hides the spinner and lets the bottom ask for a later page again.
                    if (response.body().isSuccess()) {
                        // Stored before the page is appended, so the next bottom check divides by
                        // the newest count. The adapter keeps its own copy.
                        totalLimit = response.body().getTotalCount();
                        postSearchListAdapter.totalLimit = totalLimit;
                        postSearchListAdapter.notifyDataSetChanged();
                        // An empty first page shows the no-data text. An empty later page falls
                        // through to the else branch and appends nothing, which keeps the pages
                        // already shown.
                        if (response.body().getPosts().size() <= 0 && noOfPages <= 1) {
                            postSearchListAdapter.postListModels.clear();
                            postSearchListAdapter.notifyDataSetChanged();
                            tvNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            postSearchListModels.addAll(response.body().getPosts());
                            // Points the adapter at the activity's accumulated list before it is
                            // redrawn.
                            postSearchListAdapter.postListModels = postSearchListModels;
                            postSearchListAdapter.notifyDataSetChanged();
                            // The title shows the keyword only once a page with data has arrived.
                            tvSearchTagTitle.setText(strSearchKeyName);
                            tvNoData.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // When success is false, the adapter's list is cleared, including pages
                        // loaded earlier, and both the no-data text and the spinner are hidden.
                        postSearchListAdapter.postListModels.clear();
                        postSearchListAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Only a failed later page steps the field back by one. For example, if page 3
                    // fails, the field goes from 3 to 2, and the next time the bottom is reached
                    // page 3 is requested again. Page 1 is never lowered.
                    if (noOfPages > 1) PostSearchActivity.this.noOfPages = noOfPages - 1;
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PostListResponse> call, Throwable t) {
                isLoading = false;
                // Network or conversion failures roll the page back the same way as the error path
                // in onResponse.
                if (noOfPages > 1) PostSearchActivity.this.noOfPages = noOfPages - 1;
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
