/* Stand-in for the YouTube player view library (a video renderer): the player is ready at once and keeps the video it is asked to load. */
package com.pierfrancescosoffritti.youtubeplayer.player;

public class YouTubePlayer {
    public String videoId;
    public float startSeconds;

    /**
     * The player is ready from the start, so a new listener hears onReady at once.
     */
    public void addListener(AbstractYouTubePlayerListener listener) {
        listener.onReady();
    }

    public void loadVideo(String videoId, float startSeconds) {
        // Only stores them; the library's player also starts playback.
        this.videoId = videoId;
        this.startSeconds = startSeconds;
    }
}
