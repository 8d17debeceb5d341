/*
 * Fills a RecyclerView with related posts and ads, then adds one extra footer row for a load-more
 * spinner. Every model row uses ItemViewHolder. The model's type ("post" or "ad") decides which of
 * its two layouts is visible. For an ad, media_type ("video" or "image") picks between a muted,
 * looping ExoPlayer and a Picasso image. Tapping a post opens ViewPostActivity with the post id
 * and category and finishes the current activity. A video player belongs to its holder: it is
 * released on rebind, stopped when the view leaves the window and prepared again when the view
 * returns. The footer is the row at index list size, and totalLimit decides whether its spinner
 * shows.
 */
package com.pelritor.theniexpress.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.pelritor.theniexpress.API.Model.RelatedPostListModel;
import com.pelritor.theniexpress.Activity.ViewPostActivity;
import com.pelritor.theniexpress.Common.Utilities;
import com.pelritor.theniexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BottomPostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<RelatedPostListModel> relatedPostListModels;
    String strCategoryName, strpostimage, strAdImage;
    Activity activity;
    /**
     * Only ever holds the row inflated last; each holder keeps its own view.
     */
    View view;
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder checks.
     */
    int ITEM_VIEW = 1;
    int FOOTER_VIEW = 2;
    /**
     * Expected total number of rows; once the list size reaches it, the footer spinner hides. It
     * is public so the caller can update it as paging goes on.
     */
    public int totalLimit;

    public BottomPostListAdapter(ArrayList<RelatedPostListModel> relatedPostListModels, Activity activity, int totalLimit, String strCategoryName) {
        this.relatedPostListModels = relatedPostListModels;
        this.activity = activity;
        this.totalLimit = totalLimit;
        this.strCategoryName = strCategoryName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_adapter, parent, false);
            return new BottomPostListAdapter.ItemViewHolder(view);
        } else if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            return new BottomPostListAdapter.FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer. With 5 models the count is 6 and position 5 is the footer. An
        // empty list still yields one footer row.
        return relatedPostListModels.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_VIEW) {
            // A rebound holder first lets go of the player and attach listener of the video ad it
            // showed before.
            if (((ItemViewHolder) holder).exoPlayer != null) ((ItemViewHolder) holder).exoPlayer.release();
            ((ItemViewHolder) holder).advertisementExoPlayerView.removeOnAttachStateChangeListener(((ItemViewHolder) holder).attachListener);
            // Both type and media_type are compared case-insensitively. A type that is neither
            // value leaves the layouts as the recycled holder last had them.
            if (relatedPostListModels.get(position).getType().equalsIgnoreCase("post")) {
                ItemViewHolder itemHolder = (ItemViewHolder)holder;
                // a recycled holder may still show an advertisement
                itemHolder.rlPostLayout.setVisibility(View.VISIBLE);
                itemHolder.rlPostAdvertisementLayout.setVisibility(View.GONE);
                itemHolder.tvCategory.setText(strCategoryName);
                itemHolder.tvTitle.setText(relatedPostListModels.get(position).getTitle());

                strpostimage = relatedPostListModels.get(position).getImage_url();
                Picasso.with(activity).load(strpostimage).into(itemHolder.ivPost);

                // published_at must be a numeric string; if it is not, Long.parseLong throws
                // NumberFormatException during binding.
                long publishedAt = Long.parseLong(relatedPostListModels.get(position).getPublished_at());
                itemHolder.tvTime.setText(Utilities.getDateFormat(publishedAt));

                itemHolder.rlPostLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ViewPostActivity.class);
                        // The listener captures the bound position and reads the model at that
                        // index when the row is clicked.
                        intent.putExtra("POST_ID", relatedPostListModels.get(position).get_id());
                        intent.putExtra("CATEGORY_NAME", strCategoryName);
                        activity.startActivity(intent);
                        // Finishing means the new post screen replaces this one, so Back does not
                        // return here.
                        activity.finish();
                    }
                });
            } else if (relatedPostListModels.get(position).getType().equalsIgnoreCase("ad")) {
                ItemViewHolder itemHolder = (ItemViewHolder)holder;
                itemHolder.rlPostLayout.setVisibility(View.GONE);
                itemHolder.rlPostAdvertisementLayout.setVisibility(View.VISIBLE);

                if (relatedPostListModels.get(position).getMedia_type().equalsIgnoreCase("video")) {
                    itemHolder.advertisementExoPlayerView.setVisibility(View.VISIBLE);
                    itemHolder.advertisementIV.setVisibility(View.GONE);

                    // A new player is built on every bind. The bandwidth meter feeds adaptive
                    // track selection, and the default load control handles buffering.
                    try {
                        BandwidthMeter bandwithMeter = new DefaultBandwidthMeter();
                        TrackSelection.Factory videoTrack = new AdaptiveTrackSelection.Factory(bandwithMeter);
                        TrackSelector trackSelector = new DefaultTrackSelector(videoTrack);
                        LoadControl loadControl = new DefaultLoadControl();

                        itemHolder.exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, loadControl);
                        Uri uri = Uri.parse(relatedPostListModels.get(position).getMedia_url());
                        // The argument is the user-agent string sent with the HTTP requests for
                        // the video.
                        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // The null event handler and listener mean no load events are reported.
                        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

                        itemHolder.advertisementExoPlayerView.setPlayer(itemHolder.exoPlayer);
                        // LoopingMediaSource repeats the ad indefinitely. The same source object
                        // is reused when the view is reattached.
                        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
                        itemHolder.exoPlayer.prepare(loopingSource);
                        itemHolder.exoPlayer.setPlayWhenReady(true);
                        // With the controller hidden, tapping the video shows no playback
                        // controls; sound is toggled by the layout's click listener below instead.
                        itemHolder.advertisementExoPlayerView.setUseController(false);
                        itemHolder.advertisementExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        // Playback starts muted, which matches isvolume starting as false.
                        itemHolder.exoPlayer.getAudioComponent().setVolume(0f);

                        itemHolder.rlPostAdvertisementLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isvolume is a per-holder flag. A tap toggles this player between
                                // volume 1 and 0.
                                if (!itemHolder.isvolume) {
                                    itemHolder.exoPlayer.getAudioComponent().setVolume(1f);
                                    itemHolder.isvolume = true;
                                } else if (itemHolder.isvolume) {
                                    itemHolder.exoPlayer.getAudioComponent().setVolume(0f);
                                    itemHolder.isvolume = false;
                                }
                            }
                        });

                        // The listener is stored on the holder so the next bind can remove it
                        // before adding a new one. Otherwise one view would collect several
                        // listeners bound to old players.
                        itemHolder.advertisementExoPlayerView.addOnAttachStateChangeListener(itemHolder.attachListener = new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                itemHolder.advertisementExoPlayerView.setPlayer(itemHolder.exoPlayer);
                                // Detaching stops the player, so it must be prepared again with
                                // the looping source before it can resume.
                                itemHolder.exoPlayer.prepare(loopingSource);
                                itemHolder.exoPlayer.setPlayWhenReady(true);
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // Resets the row's flag to match the now-muted player, so the
                                // next tap unmutes.
                                itemHolder.isvolume = false;
                                itemHolder.exoPlayer.getAudioComponent().setVolume(0f);
                                // getPlayer() is the holder's exoPlayer, since the same instance
                                // was set on the view both above and on attach.
                                itemHolder.advertisementExoPlayerView.getPlayer().stop();
                            }
                        });
                    } catch (Exception e) {
                    }
                } else if (relatedPostListModels.get(position).getMedia_type().equalsIgnoreCase("image")) {
                    itemHolder.advertisementExoPlayerView.setVisibility(View.GONE);
                    itemHolder.advertisementIV.setVisibility(View.VISIBLE);
                    strAdImage = relatedPostListModels.get(position).getMedia_url();
                    Picasso.with(activity).load(strAdImage).into(itemHolder.advertisementIV);
                }
            }
        } else if (itemViewType == FOOTER_VIEW) {
            // On the footer, position always equals the list size. The spinner therefore shows
            // unless that size has reached totalLimit: with totalLimit 20 and 10 loaded it shows,
            // and with 20 loaded it hides.
            if (position == relatedPostListModels.size() && totalLimit != position) {
                ((FooterViewHolder)holder).loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder)holder).loadMoreProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the footer; every earlier index is a model row.
        if (position == relatedPostListModels.size()) {
            return FOOTER_VIEW;
        } else {
            return ITEM_VIEW;
        }
    }

    /**
     * Shared by post and ad rows. Visibility of the two layouts decides which one shows. exoPlayer
     * and attachListener are set only when a video ad is bound.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory, tvTitle, tvTime;
        ImageView ivPost;
        RelativeLayout rlPostLayout, rlPostAdvertisementLayout;
        ExoPlayer exoPlayer;
        PlayerView advertisementExoPlayerView;
        ImageView advertisementIV;
        View.OnAttachStateChangeListener attachListener;
        boolean isvolume = false;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivPost = itemView.findViewById(R.id.ivPost);
            rlPostLayout = itemView.findViewById(R.id.rlPostLayout);
            rlPostAdvertisementLayout = itemView.findViewById(R.id.rlPostAdvertisementLayout);
            advertisementExoPlayerView = itemView.findViewById(R.id.advertisementExoPlayerView);
            advertisementIV = itemView.findViewById(R.id.advertisementIV);
        }
    }

    /**
     * Holds only the load-more spinner of the single footer row.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadMoreProgressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMoreProgressBar = itemView.findViewById(R.id.loadmoreProgress);
        }
    }
}
