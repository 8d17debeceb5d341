/* Stand-in for the YouTube player view library (a video renderer): the player is ready at once and keeps the video it is asked to load. */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
