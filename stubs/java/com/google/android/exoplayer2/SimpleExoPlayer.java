/* Stand-in for ExoPlayer 2 (a media renderer; no served version has these calls): keeps what it is given, plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements ExoPlayer, ExoPlayer.AudioComponent {
    public MediaSource mediaSource;
    public boolean playWhenReady;
    public float volume = 1f;
    public boolean released;

    @Override
    public void prepare(MediaSource mediaSource) {
        // Only stores it; ExoPlayer starts loading.
        this.mediaSource = mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public AudioComponent getAudioComponent() {
        return this;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void stop() {
        // ExoPlayer's stop keeps playWhenReady; this clears it.
        playWhenReady = false;
    }

    @Override
    public void release() {
        stop();
        released = true;
    }
}
