/* Stand-in for the YouTube player view library (a video renderer): the player is ready at once and keeps the video it is asked to load. */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public final YouTubePlayer player = new YouTubePlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // Answers at once, ignoring the flag, unlike the library.
        initListener.onInitSuccess(player);
    }
}
