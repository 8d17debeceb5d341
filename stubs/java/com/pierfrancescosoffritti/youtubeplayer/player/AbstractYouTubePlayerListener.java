/* Stand-in for the YouTube player view library (a video renderer): the player is ready at once and keeps the video it is asked to load. */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {
    public void onReady() {
    }
}
