/*
 * Shows YouTube search items as cards, followed by one extra footer row that holds a load-more
 * progress bar. getItemCount reports one row more than the list, and getItemViewType marks that
 * last position as the footer. onCreateViewHolder and onBindViewHolder then choose the layout and
 * the binding by that type. Each card shows the channel name, title and thumbnail. Tapping its
 * play button swaps the thumbnail for an embedded player, which loads the item's video id once the
 * player is ready, and totalLimit decides whether the footer spinner shows.
 */
package com.pelritor.theniexpress.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelritor.theniexpress.API.Model.youtube_model.Item;
import com.pelritor.theniexpress.R;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.List;

@SuppressWarnings("deprecation")
public class YoutubeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the caller's list reference and rows read it by index at bind time, so
     * the adapter sees changes to the list only after a notify call.
     */
    List<Item> itemList;
    Context context;
    /**
     * Total number of items expected; the footer spinner hides once the list size reaches it. It
     * is public so the caller can update it as more items load.
     */
    public int totalLimit;
    /**
     * View type codes returned by getItemViewType; only these two are ever produced.
     */
    int ITEM_VIEW = 1;
    int FOOTER_VIEW = 2;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View view;

    public YoutubeVideoAdapter(List<Item> itemList, Context context, int totalLimit) {
        this.itemList = itemList;
        this.context = context;
        this.totalLimit = totalLimit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType yields only ITEM_VIEW or FOOTER_VIEW, so one of these two branches is
        // taken for every row.
        if (viewType == ITEM_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youtube_player, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position equals itemList.size(), so the type must be checked before any
        // itemList.get(position), which would be out of range for the footer.
        int ITEM_TYPE_VIEW = getItemViewType(position);
        if (ITEM_TYPE_VIEW == ITEM_VIEW) {
            String title = "";

            String channelTitle = "";
            // Each snippet field falls back to an empty string when it is null, so setText is
            // never given null.
            if (itemList.get(position).getSnippet().getChannelTitle() != null) {
                channelTitle = itemList.get(position).getSnippet().getChannelTitle();
            }

            if (itemList.get(position).getSnippet().getTitle() != null) {
                title = itemList.get(position).getSnippet().getTitle();
            }

            String description = "";
            if (itemList.get(position).getSnippet().getDescription() != null) {
                description = itemList.get(position).getSnippet().getDescription();
            }

            String urlThumbnail = "";
            if (itemList.get(position).getSnippet().getThumbnails() != null) {
                // Only the high-resolution thumbnail URL is used.
                urlThumbnail = itemList.get(position).getSnippet().getThumbnails().getHigh().getUrl();
            }

            String date = "";
            if (itemList.get(position).getSnippet().getPublishedAt() != null) {
                date = itemList.get(position).getSnippet().getPublishedAt();
            }

            ((ItemViewHolder) holder).tvName.setText(channelTitle);
            ((ItemViewHolder) holder).tvTitle.setText(title);

            Uri uri = Uri.parse(urlThumbnail);
            ((ItemViewHolder) holder).imageViewItem.setImageURI(uri);

            ((ItemViewHolder) holder).btnPlay.setOnClickListener(v -> {
                ((ItemViewHolder) holder).imageViewItem.setVisibility(View.GONE);
                ((ItemViewHolder) holder).youtubePlayerView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).btnPlay.setVisibility(View.GONE);

                ((ItemViewHolder) holder).youtubePlayerView.initialize(youTubePlayer -> youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // onReady fires once the embedded player accepts commands, and loadVideo
                        // then starts the video at 0 seconds. If there is no video id, a short
                        // toast is shown instead and nothing plays.
                        if (itemList.get(position).getId() != null && itemList.get(position).getId().getVideoId() != null) {
                            String videoId = itemList.get(position).getId().getVideoId();
                            youTubePlayer.loadVideo(videoId, 0);
                        } else {
                            Toast.makeText(context, "Don't have video id..!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }), true);
            });
        } else if (ITEM_TYPE_VIEW == FOOTER_VIEW) {
            // The first condition always holds for the footer. For example, with 10 loaded items
            // and totalLimit 25, the footer at position 10 shows the spinner; once 25 items are
            // loaded, position 25 equals totalLimit and the spinner hides.
            if (position == (itemList.size()) && (totalLimit != position)) {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still yields one row that holds only the
        // footer.
        return itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == itemList.size()) {
            return FOOTER_VIEW;
        } else {
            return ITEM_VIEW;
        }
    }

    /**
     * Looks up the card's views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView logoIV;
        TextView tvName, tvTitle;
        YouTubePlayerView youtubePlayerView;
        SimpleDraweeView imageViewItem;
        ImageView btnPlay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            logoIV = itemView.findViewById(R.id.logoIV);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            youtubePlayerView = itemView.findViewById(R.id.youtube_player_view);
            imageViewItem = itemView.findViewById(R.id.imageViewItem);
            btnPlay = itemView.findViewById(R.id.btnPlay);
        }
    }

    /**
     * Wraps the footer row; binding changes only the visibility of its progress bar.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadMoreProgressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMoreProgressBar = itemView.findViewById(R.id.loadmoreProgress);
        }
    }

}
