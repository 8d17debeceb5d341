/*
 * Binds each CommentListModel to a comments_list_adapter row showing the user name, the comment
 * text and its updated_at time formatted by Utilities.getDateFormat. The item count follows the
 * list's size, and the list is public, so a caller that changes it must notify the adapter for
 * rows to update.
 */
package com.pelritor.theniexpress.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.API.Model.CommentListModel;
import com.pelritor.theniexpress.Common.Utilities;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

public class CommentsListAdapter extends RecyclerView.Adapter<CommentsListAdapter.ViewHolder> {
    public ArrayList<CommentListModel> commentListModels;
    Activity activity;

    public CommentsListAdapter(ArrayList<CommentListModel> commentListModels, Activity activity) {
        this.commentListModels = commentListModels;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvUsername.setText(commentListModels.get(position).getUser_name());
        holder.tvComment.setText(commentListModels.get(position).getComment());

        // updated_at must be a numeric string; if it is not, Long.parseLong throws
        // NumberFormatException while the row is bound.
        long commentTime = Long.parseLong(commentListModels.get(position).getUpdated_at());
        holder.tvCommentTime.setText(Utilities.getDateFormat(commentTime));
    }

    @Override
    public int getItemCount() {
        return commentListModels.size();
    }

    /**
     * Looks up the three text views once per inflated row so that rebinding skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUsername, tvComment, tvCommentTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvCommentTime = itemView.findViewById(R.id.tvCommentTime);
            tvComment = itemView.findViewById(R.id.tvComment);
        }
    }
}
