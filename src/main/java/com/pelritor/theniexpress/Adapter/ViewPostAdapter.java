/*
 * Drives a RecyclerView that shows one detailed post, then its related entries, then a loading
 * row. Position 0 is the header, built from the DetailedPostListModel: an HTML body in a WebView,
 * the title, counts, a relative time, tag chips and an expandable comment list. Positions 1 to n
 * map to relatedPostListModels at index position - 1, and each is shown either as a post row that
 * opens ViewPostUpdatedActivity or as an ad row with an image or a muted looping video. The last
 * position is a footer with a progress bar. Like, share and comment taps go to the callback
 * interfaces given to the constructor, and the bound header holder is kept in a field so that
 * onRefreshComment can reach its views.
 */
package com.pelritor.theniexpress.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.pelritor.theniexpress.API.Interface.CommentInterface;
import com.pelritor.theniexpress.API.Interface.CommentRefreshInterface;
import com.pelritor.theniexpress.API.Interface.LikeCountInterface;
import com.pelritor.theniexpress.API.Interface.ShareInterface;
import com.pelritor.theniexpress.API.Model.CommentListModel;
import com.pelritor.theniexpress.API.Model.DetailedPostListModel;
import com.pelritor.theniexpress.API.Model.RelatedPostListModel;
import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.Common.Utilities;
import com.pelritor.theniexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The row count is always the related list size plus two, one for the header and one for the
 * footer, so an empty related list still shows both.
 */
public class ViewPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the view last inflated in onCreateViewHolder and is overwritten on each call; each
     * holder keeps its own reference to its view.
     */
    View view;
    /**
     * These view type codes are returned by getItemViewType and matched in both onCreateViewHolder
     * and onBindViewHolder. They are instance fields rather than constants, so all three must stay
     * distinct.
     */
    int HEADER_VIEW = 0;
    int ITEM_VIEW = 1;
    int FOOTER_VIEW = 2;
    /**
     * RecyclerView reads this public list at bind time, so any change to it shows only after the
     * matching notify call.
     */
    public ArrayList<RelatedPostListModel> relatedPostListModels;
    public DetailedPostListModel detailedPostListModels;
    /**
     * Shared with each CommentsListAdapter built during a header bind, so both adapters see the
     * same list object.
     */
    public ArrayList<CommentListModel> commentListModels;
    /**
     * Refilled from the detailed post's tags on every header bind.
     */
    public ArrayList<String> postTagsModel;
    PostTagsAdapter postTagsAdapter;
    CommentsListAdapter commentsListAdapter;
    /**
     * The footer bind compares this with the related list size, and the progress bar hides when
     * they are equal.
     */
    public int totalLimit;
    /**
     * These are shared scratch fields: each bind overwrites strPostTime, strPostImage and
     * strAdImage, so they hold only the last computed values.
     */
    String strCategoryName, strPostTime, strPostImage, strAdImage;
    LikeCountInterface likeCountInterface;
    ShareInterface shareInterface;
    CommentInterface commentInterface;
    CommentRefreshInterface commentRefresh;
    Activity activity;
    /**
     * Set on a like tap from the label text, before the increment; the header bind only logs it.
     */
    int totalLikes;
    /**
     * Set on every header bind. onRefreshComment works through this field rather than through its
     * own instance, so it needs a header bind to have run first.
     */
    public HeaderViewHolder headerViewHolder;

    /**
     * Stores the given references without copying them; no view work happens until RecyclerView
     * asks for rows. postTagsAdapter, commentsListAdapter and headerViewHolder stay null until the
     * header is first bound.
     */
    public ViewPostAdapter(ArrayList<RelatedPostListModel> relatedPostListModels, DetailedPostListModel detailedPostListModels,
                           ArrayList<CommentListModel> commentListModels, Activity activity, String strCategoryName,
                           int totalLimit, LikeCountInterface likeCountInterface, ShareInterface shareInterface,
                           CommentInterface commentInterface, CommentRefreshInterface commentRefresh) {
        this.relatedPostListModels = relatedPostListModels;
        this.detailedPostListModels = detailedPostListModels;
        this.commentListModels = commentListModels;
        this.activity = activity;
        this.strCategoryName = strCategoryName;
        this.totalLimit = totalLimit;
        this.likeCountInterface = likeCountInterface;
        this.shareInterface = shareInterface;
        this.commentInterface = commentInterface;
        this.commentRefresh = commentRefresh;
    }

    /**
     * Inflates one of three layouts, passing the parent with attachToRoot false so that
     * RecyclerView does the attaching itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_post_adapter, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == ITEM_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_adapter, parent, false);
            return new ItemViewHolder(view);

        } else if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            return new FooterViewHolder(view);
        }
        // Reached only for a type code other than the three above, and getItemViewType returns
        // only those three.
        return null;
    }

    /**
     * Fills a row by type. Every cast to HeaderViewHolder, ItemViewHolder or FooterViewHolder
     * relies on the type computed from position matching the holder that onCreateViewHolder built
     * for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputed from position so that the casts below match the holder created for this type.
        int viewType = getItemViewType(position);

        if (viewType == HEADER_VIEW) {
            // Stored before anything else so that the refresh call at the end of this branch, and
            // later outside calls, can reach this holder.
            headerViewHolder = (HeaderViewHolder) holder;
            System.out.println("---totalLikes---"+ totalLikes);

            ((HeaderViewHolder) holder).webView.getSettings().setLoadsImagesAutomatically(true);
            ((HeaderViewHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
            ((HeaderViewHolder) holder).webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ((HeaderViewHolder) holder).webView.getSettings().setBuiltInZoomControls(true);

            // With both overview mode and a wide viewport set, the WebView fits the page to the
            // screen width when it loads.
            WebSettings settings = ((HeaderViewHolder) holder).webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // Wraps the post body in a full HTML page: a viewport meta tag, a font loaded from the
            // app's assets, and rules that make images and iframes fill the width with fixed
            // paragraph sizing.
            String pre = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, user-scalable=0'/><title>Viewport Test</title><style type='text/css'>@font-face {font-family: MyFont;src: url('file:///android_asset/font/notosans_tamil.ttf');}body{font-family: MyFont;color: #000000}figure {margin:0 auto; padding:0; width:96vw;} img,videos,iframe {width: 100% !important;}p {font-family:MyFont;line-height: 1.7 !important;font-size: 16px !important;user-select: none;}</style></head><body>";
            String pos = "</body></html>";
            // The description is an HTML fragment that is put as is between the page head and the
            // closing tags.
            String webContent = detailedPostListModels.getDesc();

            String myHtmlString = pre + webContent + pos;

            ((HeaderViewHolder) holder).webView.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);
            ((HeaderViewHolder) holder).tvNewsTitle.setText(detailedPostListModels.getTitle());
            ((HeaderViewHolder) holder).viewsCountTV.setText(detailedPostListModels.getViews_count() + "\tViews");
            ((HeaderViewHolder) holder).tvLikeCount.setText(String.valueOf(detailedPostListModels.getLikes_count()));
            // Picasso loads the header image asynchronously into ivPost, so the bind does not wait
            // for it.
            Picasso.with(activity).load(detailedPostListModels.getImage_url()).into(((HeaderViewHolder) holder).ivPost);

            // published_at is epoch milliseconds held as text. Long.parseLong throws
            // NumberFormatException if it is null or not numeric.
            Long postTimeMillis = Long.parseLong(detailedPostListModels.getPublished_at());

            // The current time minus the publish time. A publish time in the future gives a
            // negative diff, which is below 60 and so falls into the seconds branch.
            Long diff = new Date().getTime() - postTimeMillis;

            // Each conversion truncates toward zero: a diff of 7,500,000 ms gives 7500 s, 125 min
            // and 2 h.
            long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);
            long diffMin = TimeUnit.MILLISECONDS.toMinutes(diff);
            long diffHrs = TimeUnit.MILLISECONDS.toHours(diff);

            // Picks the coarsest unit that fits. For 7,500,000 ms, seconds fail (7500 ≥ 60) and
            // minutes fail (125 ≥ 60), but hours pass (2 < 24), so the label reads "2 hours ago".
            // At 24 hours or more it shows a full date instead.
            if (diffSec < 60) {
                // Only exactly 1 takes the singular form, so a diff of 0 reads "0 seconds ago".
                if (diffSec == 1) {
                    strPostTime = diffSec + " second ago";
                } else {
                    strPostTime = diffSec + " seconds ago";
                }
                ((HeaderViewHolder) holder).tvNewsTime.setText(strPostTime);
            } else if (diffMin < 60) {
                // The same singular rule applies to minutes.
                if (diffMin == 1) {
                    strPostTime = diffMin + " minute ago";
                } else {
                    strPostTime = diffMin + " minutes ago";
                }
                ((HeaderViewHolder) holder).tvNewsTime.setText(strPostTime);
            } else if (diffHrs < 24) {
                // The same singular rule applies to hours.
                if (diffHrs == 1) {
                    strPostTime = diffHrs + " hour ago";
                } else {
                    strPostTime = diffHrs + " hours ago";
                }
                ((HeaderViewHolder) holder).tvNewsTime.setText(strPostTime);
            } else {
                ((HeaderViewHolder) holder).tvNewsTime.setText(Utilities.getDateAnotherFullFormat(postTimeMillis));
            }

            // getTags must return a non-null list, because size() is called on it next.
            postTagsModel = detailedPostListModels.getTags();
            // The tag row is hidden when the post has no tags and shown otherwise.
            if (postTagsModel.size() > 0) {
                ((HeaderViewHolder) holder).tagRV.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).tagRV.setVisibility(View.GONE);
            }

            // A new tags adapter is built on each header bind, and it is handed the category name
            // given to this adapter.
            postTagsAdapter = new PostTagsAdapter(postTagsModel, activity, strCategoryName);
            ((HeaderViewHolder) holder).tagRV.setAdapter(postTagsAdapter);

            // A new comments adapter is built on each header bind, sharing the same comment list
            // object.
            commentsListAdapter = new CommentsListAdapter(commentListModels, activity);

            commentsListAdapter.commentListModels = commentListModels;
            ((HeaderViewHolder) holder).tvViewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list size is checked at tap time rather than at bind time, so comments
                    // loaded after the bind still count.
                    if (commentListModels.size() > 0) {
                        ((HeaderViewHolder) holder).tvViewComment.setVisibility(View.GONE);
                        ((HeaderViewHolder) holder).rvCommentsList.setVisibility(View.VISIBLE);
                        ((HeaderViewHolder) holder).rvCommentsList.setAdapter(commentsListAdapter);
                        // Needed because the list may have changed since the adapter was built.
                        commentsListAdapter.notifyDataSetChanged();
                    } else {
                        // When there are no comments, the view link stays visible and only a short
                        // toast is shown.
                        Toast.makeText(activity, "No Comments", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ((HeaderViewHolder) holder).rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read back from the label rather than from the model, so
                    // repeated taps build on the last displayed value. parseInt throws if the
                    // label is not a plain integer.
                    totalLikes = Integer.parseInt(((HeaderViewHolder) holder).tvLikeCount.getText().toString());

                    // The callback gets the count before the increment: with a label of "5", the
                    // callback receives 5 and the label then shows 6.
                    likeCountInterface.getLikeCount(totalLikes);

                    totalLikes++;

                    ((HeaderViewHolder) holder).tvLikeCount.setText(String.valueOf(totalLikes));

                }
            });

            ((HeaderViewHolder) holder).rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the post id and title are handed over; the share itself is done by the
                    // implementation of ShareInterface.
                    shareInterface.onPostShare(detailedPostListModels.get_id(), detailedPostListModels.getTitle());
                }
            });
            ((HeaderViewHolder) holder).rlComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No post data is passed; the implementation decides how to open the comment
                    // screen.
                    commentInterface.openComment();
                }
            });

            // An adapter built after a comment was added has the refresh listener, so it opens
            // the comment list with the reloaded comments.
            if (commentRefresh != null) {
                // Runs after the listeners are set and goes through the headerViewHolder field
                // assigned at the start of this branch.
                headerViewHolder.onRefreshComment();
            }

        } else if (viewType == ITEM_VIEW) {
            // A rebound holder first lets go of the player and attach listener of the video ad it
            // showed before.
            if (((ItemViewHolder) holder).exoPlayer != null) ((ItemViewHolder) holder).exoPlayer.release();
            ((ItemViewHolder) holder).advertisementExoPlayerView.removeOnAttachStateChangeListener(((ItemViewHolder) holder).attachListener);
            // position - 1 skips the header row. The type is compared case-insensitively against
            // "post" and "ad".
            if (relatedPostListModels.get(position - 1).getType().equalsIgnoreCase("post")) {
                ((ItemViewHolder) holder).rlPostLayout.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).rlPostAdvertisementLayout.setVisibility(View.GONE);

                ((ItemViewHolder) holder).tvCategory.setText(strCategoryName);
                ((ItemViewHolder) holder).tvTitle.setText(relatedPostListModels.get(position - 1).getTitle());
                // This overwrites the shared field; only the local load below depends on it.
                strPostImage = relatedPostListModels.get(position - 1).getImage_url();
                Picasso.with(activity).load(strPostImage).into(((ItemViewHolder) holder).ivPost);

                // The same relative-time ladder as in the header, applied to this related entry's
                // publish time.
                String postTime = relatedPostListModels.get(position - 1).getPublished_at();
                Long postTimeMillis = Long.parseLong(postTime);
                Long diff = new Date().getTime() - postTimeMillis;

                long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);
                long diffMin = TimeUnit.MILLISECONDS.toMinutes(diff);
                long diffHrs = TimeUnit.MILLISECONDS.toHours(diff);

                // Uses the same cut-offs as the header: under 60 seconds, under 60 minutes, under
                // 24 hours, and otherwise a full date.
                if (diffSec < 60) {
                    if (diffSec == 1) {
                        strPostTime = diffSec + " second ago";
                    } else {
                        strPostTime = diffSec + " seconds ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else if (diffMin < 60) {
                    if (diffMin == 1) {
                        strPostTime = diffMin + " minute ago";
                    } else {
                        strPostTime = diffMin + " minutes ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else if (diffHrs < 24) {
                    if (diffHrs == 1) {
                        strPostTime = diffHrs + " hour ago";
                    } else {
                        strPostTime = diffHrs + " hours ago";
                    }
                    ((ItemViewHolder) holder).tvTime.setText(strPostTime);
                } else {
                    ((ItemViewHolder) holder).tvTime.setText(Utilities.getDateAnotherFullFormat(postTimeMillis));
                }

                ((ItemViewHolder) holder).rlPostLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the post page for the tapped entry, passing the id and the
                        // category name as extras.
                        Intent intent = new Intent(activity, ViewPostUpdatedActivity.class);
                        // The listener uses the position captured when this row was bound.
                        intent.putExtra("POST_ID", relatedPostListModels.get(position - 1).get_id());
                        intent.putExtra("CATEGORY_NAME", strCategoryName);
                        activity.startActivity(intent);
                    }
                });

            } else if (relatedPostListModels.get(position - 1).getType().equalsIgnoreCase("ad")) {
                ((ItemViewHolder) holder).rlPostLayout.setVisibility(View.GONE);
                ((ItemViewHolder) holder).rlPostAdvertisementLayout.setVisibility(View.VISIBLE);

                // media_type chooses between an image ad and a video ad, and only the matching
                // view is made visible.
                if (relatedPostListModels.get(position - 1).getMedia_type().equalsIgnoreCase("image")) {
                    ((ItemViewHolder) holder).advertisementExoPlayerView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).advertisementIV.setVisibility(View.VISIBLE);

                    strAdImage = relatedPostListModels.get(position - 1).getMedia_url();
                    // The image is loaded asynchronously into the ad image view.
                    Picasso.with(activity).load(strAdImage).into(((ItemViewHolder) holder).advertisementIV);
                } else if (relatedPostListModels.get(position - 1).getMedia_type().equalsIgnoreCase("video")) {

                    ((ItemViewHolder) holder).advertisementExoPlayerView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).advertisementIV.setVisibility(View.GONE);

                    // Any exception during the video setup is caught here, leaving the row in
                    // whatever state it had reached.
                    try {
                        // The bandwidth meter drives adaptive track selection, and the resulting
                        // selector goes to the player factory.
                        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();

                        TrackSelection.Factory videoTrackSelectionFactory =
                                new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);

                        DefaultTrackSelector trackSelector =
                                new DefaultTrackSelector(videoTrackSelectionFactory);

                        // The default buffering policy for the new player.
                        LoadControl loadControl = new DefaultLoadControl();

                        ((ItemViewHolder) holder).exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, loadControl);

                        // The video ad's media URL becomes the source URI.
                        Uri uri = Uri.parse(relatedPostListModels.get(position - 1).getMedia_url());

                        // Fetches the media over HTTP, with the given string sent as the user
                        // agent.
                        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // The null handler and listener mean that no load events are reported for
                        // this source.
                        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

                        ((ItemViewHolder) holder).advertisementExoPlayerView.setPlayer(((ItemViewHolder) holder).exoPlayer);

                        // Wrapping the source makes the ad replay endlessly. It is final so that
                        // the attach listener below can prepare it again.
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
                                // isVolume is kept per row, so a tap flips this ad's own state.
                                if (!((ItemViewHolder) holder).isVolume) {
                                    ((ItemViewHolder) holder).exoPlayer.getAudioComponent().setVolume(1);
                                    ((ItemViewHolder) holder).isVolume = true;
                                } else if (((ItemViewHolder) holder).isVolume) {
                                    ((ItemViewHolder) holder).exoPlayer.getAudioComponent().setVolume(0);
                                    ((ItemViewHolder) holder).isVolume = false;
                                }
                            }
                        });

                        ((ItemViewHolder) holder).advertisementExoPlayerView.addOnAttachStateChangeListener(((ItemViewHolder) holder).attachListener = new View.OnAttachStateChangeListener() {
                            // Reattaching binds the player to the view again and prepares it once
                            // more, because detaching calls stop, which leaves the player idle.
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                ((ItemViewHolder) holder).advertisementExoPlayerView.setPlayer(((ItemViewHolder) holder).exoPlayer);
                                ((ItemViewHolder) holder).exoPlayer.prepare(loopingSource);
                                ((ItemViewHolder) holder).exoPlayer.setPlayWhenReady(true);
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // Leaving the screen resets the row's flag and mutes. The first
                                // tap after re-attaching then always unmutes.
                                ((ItemViewHolder) holder).isVolume = false;
                                ((ItemViewHolder) holder).exoPlayer.getAudioComponent().setVolume(0);
                                ((ItemViewHolder) holder).advertisementExoPlayerView.getPlayer().stop();
                            }
                        });

                    } catch (Exception e) {

                    }
                }
            }
        } else if (viewType == FOOTER_VIEW) {
            // In this branch the position always equals size + 1, so the first check always passes
            // and the result depends on totalLimit. With 10 related entries, a limit of 25 shows
            // the bar and a limit of 10 hides it.
            if (position == relatedPostListModels.size() + 1 && totalLimit != position - 1) {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).loadMoreProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The count is header plus related entries plus footer.
     */
    @Override
    public int getItemCount() {
        return relatedPostListModels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 related entries, position 0 is the header, positions 1 to 3 are items and
        // position 4 is the footer.
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == relatedPostListModels.size() + 1) {
            return FOOTER_VIEW;
        } else {
            return ITEM_VIEW;
        }
    }

    /**
     * The header holder is public and implements CommentRefreshInterface, so it can be passed
     * where a refresh callback is expected.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements CommentRefreshInterface {

        TextView tvNewsTitle, tvNewsTime, viewsCountTV, tvLikeCount, commentsCountTV, tvViewComment, tvRelatedItems;
        ImageView ivPost, ivLikes;
        WebView webView;
        RecyclerView tagRV, rvCommentsList;
        RelativeLayout rlLike, rlShare, rlComments;

        /**
         * The tag and comment layout managers are set once per holder here, not on each bind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvNewsTitle = itemView.findViewById(R.id.tvNewsTitle);
            tvNewsTime = itemView.findViewById(R.id.tvNewsTime);
            viewsCountTV = itemView.findViewById(R.id.viewsCountTV);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            commentsCountTV = itemView.findViewById(R.id.commentsCountTV);
            tvViewComment = itemView.findViewById(R.id.tvViewComment);
            ivPost = itemView.findViewById(R.id.ivPost);
            ivLikes = itemView.findViewById(R.id.ivLikes);
            webView = itemView.findViewById(R.id.webView);
            tagRV = itemView.findViewById(R.id.tagRV);
            rvCommentsList = itemView.findViewById(R.id.rvCommentsList);
            rlLike = itemView.findViewById(R.id.rlLike);
            rlShare = itemView.findViewById(R.id.rlShare);
            rlComments = itemView.findViewById(R.id.rlComments);
            tvRelatedItems = itemView.findViewById(R.id.tvRelatedItems);

            // A flex row that starts at the leading edge lets the tag chips wrap onto further
            // lines.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            tagRV.setLayoutManager(flexboxLayoutManager);

            LinearLayoutManager commentLayoutManager = new LinearLayoutManager(activity);
            commentLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvCommentsList.setLayoutManager(commentLayoutManager);
            // With nested scrolling off, the comment list moves with the outer list instead of
            // scrolling on its own.
            rvCommentsList.setNestedScrollingEnabled(false);
        }

        /**
         * Shows the comment list and hides the view link. It acts on the adapter's
         * headerViewHolder and commentsListAdapter fields, which are set only during a header
         * bind, so it must run after one.
         */
        @Override
        public void onRefreshComment() {
            headerViewHolder.tvViewComment.setVisibility(View.GONE);
            headerViewHolder.rvCommentsList.setVisibility(View.VISIBLE);
            headerViewHolder.rvCommentsList.setAdapter(commentsListAdapter);
        }
    }

    /**
     * One layout holds both a post block and an ad block, and each bind makes only one of them
     * visible.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory, tvTitle, tvTime;
        ImageView ivPost, advertisementIV;
        RelativeLayout rlPostLayout, rlPostAdvertisementLayout;
        PlayerView advertisementExoPlayerView;
        /**
         * Set when a video ad is bound. The next bind of the holder releases the player.
         */
        ExoPlayer exoPlayer;
        /**
         * Kept so that the next bind of this holder can remove the listener it added.
         */
        View.OnAttachStateChangeListener attachListener;
        /**
         * Per-row sound state: false means the ad is muted.
         */
        boolean isVolume = false;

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
     * Holds only the progress bar, which the footer bind shows or hides.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar loadMoreProgressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // The bar is looked up by the loadmoreProgress id.
            loadMoreProgressBar = itemView.findViewById(R.id.loadmoreProgress);
        }
    }
}
