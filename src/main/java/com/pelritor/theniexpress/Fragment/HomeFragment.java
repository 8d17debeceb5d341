/*
 * Shows one category's feed. onCreateView resets the paging state, wires the list to its adapter
 * and asks for page 1. The scroll listener asks for each later page once the list can no longer
 * scroll down. callPostList's callbacks append the answer, hand the server's total to the adapter
 * and clear the loading flag. All of this state is touched only on the main thread, because the
 * client posts its callbacks there.
 */
package com.pelritor.theniexpress.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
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

/**
 * One home tab: the posts and ads of the CATEGORY_NAME argument, loading 10 more each time the
 * list reaches its bottom.
 */
public class HomeFragment extends Fragment {

    RecyclerView rvPostList;
    ProgressBar progressBar;
    ArrayList<PostListModel> postListModels = new ArrayList<>();
    PostListAdapter postListAdapter;
    /**
     * The last page asked for, starting at 1; this number is sent to the server as the page.
     */
    int noOfPages = 1;
    int strPageLimit = 10;
    /**
     * The server's totalCount from the latest successful answer. It bounds paging: it stays 0
     * until an answer arrives, and while it is 0 no page after the first is asked for.
     */
    int totalLimit = 0;
    /**
     * True while a later page is on its way, so the bottom of the list asks for one page at a time.
     */
    boolean isLoading = false;
    String strCategoryName;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Arguments carrying CATEGORY_NAME must be set before the view is made; newInstance sets
        // none, and getArguments() is then null.
        strCategoryName = getArguments().getString("CATEGORY_NAME");
        rvPostList = view.findViewById(R.id.rvPostList);
        progressBar = view.findViewById(R.id.progressBar);

        // These fields outlive the view, so a recreated view starts again from page 1 with an
        // empty list instead of appending to the old rows.
        noOfPages = 1;
        totalLimit = 0;
        postListModels.clear();
        // The adapter shares postListModels, so rows appear by adding to that list and calling
        // notifyDataSetChanged. totalLimit starts at 0 here and is later updated through the
        // adapter's own field.
        postListAdapter = new PostListAdapter(postListModels, getActivity(), totalLimit, strCategoryName);
        rvPostList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPostList.setAdapter(postListAdapter);
        rvPostList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) turns false once the last row is on screen. This also
                // happens right after a layout in which every row fits, because RecyclerView
                // reports onScrolled then too.
                if (!rvPostList.canScrollVertically(1)) {
                    // Worked example with totalCount 12 and limit 10: last is 12 / 10 = 1. Page 1
                    // passes noOfPages <= last and moves on to page 2; page 2 fails the check, so
                    // paging stops.
                    int last = totalLimit / strPageLimit;
                    if (!isLoading && noOfPages <= last) {
                        // The flag is set before the request, so further bottom events wait for
                        // its answer instead of asking for the next page again.
                        isLoading = true;
                        noOfPages = noOfPages + 1;
                        callPostList(noOfPages, strPageLimit);
                    }
                }
            }
        });
        callPostList(noOfPages, strPageLimit);
        return view;
    }

    private void callPostList(int noOfPages, int strPageLimit) {
        // Only the first page shows the spinner; later pages leave it hidden.
        progressBar.setVisibility(noOfPages == 1 ? View.VISIBLE : View.GONE);
        PostListInterface postListInterface = APIClient.getClient().create(PostListInterface.class);
        // The page and limit go out as strings, next to the fixed true flag and the category,
        // giving for example isTheni=true&category=Theni&page=1&limit=10.
        Call<PostListResponse> call = postListInterface.callPostList(true, strCategoryName, String.valueOf(noOfPages), String.valueOf(strPageLimit));
        call.enqueue(new Callback<PostListResponse>() {
            @Override
            public void onResponse(Call<PostListResponse> call, Response<PostListResponse> response) {
                // The flag is cleared first, so even a bad answer lets the next bottom event ask
                // again.
                isLoading = false;
                try {
                    // Retrofit gives a null body for an error status; dereferencing it throws
                    // here, and the catch below handles it.
                    if (response.body().isSuccess()) {
                        totalLimit = response.body().getTotalCount();
                        postListAdapter.totalLimit = totalLimit;
                        postListModels.addAll(response.body().getPosts());
                        postListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // The parameter shadows the field, so this sets the field to one below the
                    // page just asked for, and the next bottom event asks for that same page
                    // again. Page 1 is never stepped back.
                    if (noOfPages > 1) HomeFragment.this.noOfPages = noOfPages - 1;
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PostListResponse> call, Throwable t) {
                isLoading = false;
                if (noOfPages > 1) HomeFragment.this.noOfPages = noOfPages - 1;
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
