/*
 * Shows tag strings as tappable rows, one per list entry, and hides any row whose string is empty.
 * Tapping a tag opens the search screen with that tag's text and the category name. It then
 * finishes the current activity, so the search screen replaces it instead of stacking on top.
 */
package com.pelritor.theniexpress.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.Activity.PostSearchActivity;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

public class PostTagsAdapter extends RecyclerView.Adapter<PostTagsAdapter.ViewHolder> {

    public ArrayList<String> postTagsModel;
    Activity activity;
    String strCategoryName;

    public PostTagsAdapter(ArrayList<String> postTagsModel, Activity activity, String strCategoryName) {
        this.postTagsModel = postTagsModel;
        this.activity = activity;
        this.strCategoryName = strCategoryName;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.post_tags_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNewsTags;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNewsTags = itemView.findViewById(R.id.tvNewsTags);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {


        // An empty tag still takes a position and only its view is hidden, so positions stay
        // aligned with the list.
        if (postTagsModel.get(position).isEmpty()) {
            holder.tvNewsTags.setVisibility(View.GONE);
        } else {
            holder.tvNewsTags.setVisibility(View.VISIBLE);
            holder.tvNewsTags.setText(postTagsModel.get(position));
        }

        holder.tvNewsTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentSearch = new Intent(activity, PostSearchActivity.class);
                // The text is read back from the view rather than the list, so the search gets
                // exactly what the row shows.
                intentSearch.putExtra("POST_TAG", holder.tvNewsTags.getText().toString());
                intentSearch.putExtra("CATEGORY_NAME", strCategoryName);
                activity.startActivity(intentSearch);
                activity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts every string, empty ones included.
        return postTagsModel.size();
    }
}
