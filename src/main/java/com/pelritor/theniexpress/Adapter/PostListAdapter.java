/*
 * Feeds a RecyclerView with a list of posts and ads followed by one trailing footer row.
 * getItemViewType marks the position equal to the list size as the footer and every earlier
 * position as an item. onCreateViewHolder inflates the matching layout and onBindViewHolder fills
 * it. Post rows show title, category, image and a relative publish time, and a tap opens the post
 * screen. Ad rows show either an image or a muted, looping video whose sound toggles on tap. The
 * footer spinner shows while totalLimit differs from the list size, so callers that load more
 * pages update postListModels and totalLimit.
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.pelritor.theniexpress.API.Model.PostListModel;
import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.Common.Utilities;
import com.pelritor.theniexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    int ITEM_VIEW = 1;
    int FOOTER_VIEW = 2;
    /**
     * Holds only the most recently inflated row, because each holder keeps its own reference to
     * its view.
     */
    View view;
    /**
     * Its size drives getItemCount and getItemViewType, so the index equal to the size is always
     * the footer.
     */
    public ArrayList<PostListModel> postListModels;
    Activity activity;
    /**
     * Expected total number of entries; onBindViewHolder compares it with the list size to decide
     * whether the footer spinner shows.
     */
    public int totalLimit;
    String strCategoryName;
    /**
     * Scratch values overwritten on every bind; nothing in them carries over from one row to the
     * next.
     */
    String strPostTime;
    String strpostimage, strAdImage;

    public PostListAdapter(ArrayList<PostListModel> postListModels, Activity activity, int totalLimit, String strCategoryName) {
        this.postListModels = postListModels;
        this.activity = activity;
        this.totalLimit = totalLimit;
        this.strCategoryName = strCategoryName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_VIEW) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.post_list_adapter, viewGroup, false);
            viewHolder = new ItemViewHolder(view);

        } else if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.progressbar_item, viewGroup, false);
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadMoreProgressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMoreProgressBar = itemView.findViewById(R.id.loadmoreProgress);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives one row, the footer at
        // position 0.
        return postListModels.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The cast to ItemViewHolder below relies on onCreateViewHolder having built that holder
        // for ITEM_VIEW.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIEW) {
            // A rebound holder first lets go of the player and attach listener of the video ad it
            // showed before.
            if (((ItemViewHolder) holder).exoPlayer != null) ((ItemViewHolder) holder).exoPlayer.release();
            ((ItemViewHolder) holder).advertisementExoPlayerView.removeOnAttachStateChangeListener(((ItemViewHolder) holder).attachListener);
            // A row whose type is neither post nor ad sets no visibility, so it keeps whatever
            // layout its previous bind showed.
            if (postListModels.get(position).getType().equalsIgnoreCase("post")) {
                ((ItemViewHolder) holder).rlPostLayout.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).rlPostAdvertisementLayout.setVisibility(View.GONE);
                ((ItemViewHolder) holder).tvCategory.setText(strCategoryName);
                ((ItemViewHolder) holder).tvTitle.setText(postListModels.get(position).getTitle());
                strpostimage = postListModels.get(position).getImage_url();
                Picasso.with(activity).load(strpostimage).into(((ItemViewHolder) holder).ivPost);

                // published_at must be a string of epoch milliseconds. The age picks the unit:
                // 90000 ms gives seconds 90 and minutes 1, so "1 minute ago"; 11400000 ms (3 h 10
                // min) gives hours 3, so "3 hours ago"; 24 hours or more falls through to the full
                // date format.
                long timeStamp = Long.parseLong(postListModels.get(position).getPublished_at());
                long mills = new Date().getTime() - timeStamp;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mills);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mills);
                long hours = TimeUnit.MILLISECONDS.toHours(mills);
                // Each branch uses the singular only when the count is exactly 1.
                if (seconds < 60) {
                    if (seconds == 1) {
                        strPostTime = seconds + " second ago";
                    } else {
                        strPostTime = seconds + " seconds ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else if (minutes < 60) {
                    if (minutes == 1) {
                        strPostTime = minutes + " minute ago";
                    } else {
                        strPostTime = minutes + " minutes ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else if (hours < 24) {
                    if (hours == 1) {
                        strPostTime = hours + " hour ago";
                    } else {
                        strPostTime = hours + " hours ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else {
                    ((ItemViewHolder) holder).tvTime.setText(Utilities.getDateAnotherFullFormat(timeStamp));
                }


                ((ItemViewHolder) holder).rlPostLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the bind-time position, so it reads the list entry
                        // at that index when tapped.
                        Intent intentPostDetails = new Intent(activity, ViewPostUpdatedActivity.class);
                        intentPostDetails.putExtra("POST_ID", postListModels.get(position).get_id());
                        intentPostDetails.putExtra("CATEGORY_NAME", strCategoryName);
                        activity.startActivity(intentPostDetails);
                    }
                });

            } else if (postListModels.get(position).getType().equalsIgnoreCase("ad")) {
                ((ItemViewHolder) holder).rlPostLayout.setVisibility(View.GONE);
                ((ItemViewHolder) holder).rlPostAdvertisementLayout.setVisibility(View.VISIBLE);
                // The video branch builds a new player on every bind; the release at the top of
                // the ITEM_VIEW branch frees the player from the previous bind.
                if (postListModels.get(position).getMedia_type().equalsIgnoreCase("video")) {
                    ((ItemViewHolder) holder).advertisementExoPlayerView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).advertisementIV.setVisibility(View.GONE);
                    try {
                        // Library defaults are used for bandwidth metering, adaptive track choice
                        // and buffering.
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                        DefaultLoadControl loadControl = new DefaultLoadControl();
                        ((ItemViewHolder) holder).exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, loadControl);
                        // The ad's media_url becomes the URI the extractor source reads from.
                        Uri videoURI = Uri.parse(postListModels.get(position).getMedia_url());

                        // The HTTP source sends the given string as its user agent, and the
                        // default extractors detect the container format.
                        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);

                        ((ItemViewHolder) holder).advertisementExoPlayerView.setPlayer(((ItemViewHolder) holder).exoPlayer);
                        final PostListAdapter.ItemViewHolder finalHolder = (ItemViewHolder) holder;
                        // Looping wraps the source so the ad replays without end. It is final so
                        // the attach listener can prepare the same source again.
                        final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
                        ((ItemViewHolder) holder).exoPlayer.prepare(loopingSource);
                        ((ItemViewHolder) holder).exoPlayer.setPlayWhenReady(true);
                        ((ItemViewHolder) holder).advertisementExoPlayerView.setUseController(false);
                        ((ItemViewHolder) holder).advertisementExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        ((ItemViewHolder) holder).exoPlayer.getAudioComponent().setVolume(0);

                        // Tapping the ad toggles its sound on and off
                        ((ItemViewHolder) holder).rlPostAdvertisementLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isvolume is kept per row, so each video ad has its own sound state.
                                if (!finalHolder.isvolume) {
                                    // The player starts at volume 0 from the bind above, so the
                                    // first tap unmutes it.
                                    finalHolder.exoPlayer.getAudioComponent().setVolume(1);
                                    finalHolder.isvolume = true;
                                } else if (finalHolder.isvolume) {
                                    finalHolder.exoPlayer.getAudioComponent().setVolume(0);
                                    finalHolder.isvolume = false;
                                }
                            }
                        });

                        ((ItemViewHolder) holder).advertisementExoPlayerView.addOnAttachStateChangeListener(((ItemViewHolder) holder).attachListener = new View.OnAttachStateChangeListener() {
                            // On reattach, after the row scrolls back into view, the player is set
                            // on the view again and prepared again, because detaching stopped it.
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                ((ItemViewHolder) holder).advertisementExoPlayerView.setPlayer(((ItemViewHolder) holder).exoPlayer);
                                ((ItemViewHolder) holder).exoPlayer.prepare(loopingSource);
                                ((ItemViewHolder) holder).exoPlayer.setPlayWhenReady(true);
                            }

                            // Detaching mutes and stops the player, so an ad that has scrolled off
                            // screen neither plays nor sounds.
                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // Resetting the row's flag here keeps the next tap from muting a
                                // player that is already muted.
                                finalHolder.isvolume = false;
                                ((ItemViewHolder) holder).exoPlayer.getAudioComponent().setVolume(0);
                                ((ItemViewHolder) holder).advertisementExoPlayerView.getPlayer().stop();
                            }
                        });

                    } catch (Exception ex) {
                    }
                } else if (postListModels.get(position).getMedia_type().equalsIgnoreCase("image")) {
                    ((ItemViewHolder) holder).advertisementExoPlayerView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).advertisementIV.setVisibility(View.VISIBLE);
                    // Image ads load media_url into their own ImageView, and the player view is
                    // hidden.
                    strAdImage = postListModels.get(position).getMedia_url();

                    Picasso.with(activity).load(strAdImage).into(((ItemViewHolder) holder).advertisementIV);
                }

            }

        } else if (viewType == FOOTER_VIEW) {
            // In this branch position always equals the list size, so the spinner shows exactly
            // when totalLimit differs from the size. For example, 10 loaded of 25 shows it, and 25
            // of 25 hides it.
            if (position == postListModels.size() && totalLimit != position) {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only the one index past the last list entry is the footer.
        if (position == postListModels.size()) {
            return FOOTER_VIEW;
        } else {
            return ITEM_VIEW;
        }
    }

    /**
     * One holder serves both posts and ads, and each bind switches which layout is visible.
     * exoPlayer and attachListener are set only when a video ad is bound.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder keeps the views of both layouts, and bind hides one parent layout and shows
         * the other.
         */
        ImageView ivPost, advertisementIV;
        TextView tvCategory, tvTime, tvTitle;
        RelativeLayout rlPostLayout, rlPostAdvertisementLayout;
        ExoPlayer exoPlayer;
        PlayerView advertisementExoPlayerView;
        View.OnAttachStateChangeListener attachListener;
        /**
         * Starts false to match the zero volume that each video bind sets.
         */
        boolean isvolume = false;


        /**
         * Every lookup runs once per inflated row, and the results are reused across later binds.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivPost = itemView.findViewById(R.id.ivPost);
            rlPostLayout = itemView.findViewById(R.id.rlPostLayout);
            rlPostAdvertisementLayout = itemView.findViewById(R.id.rlPostAdvertisementLayout);
            advertisementExoPlayerView = itemView.findViewById(R.id.advertisementExoPlayerView);
            advertisementIV = itemView.findViewById(R.id.advertisementIV);
        }
    }

}
