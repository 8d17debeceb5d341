/* Stand-in for ExoPlayer 2 (a media renderer; no served version has these calls): keeps what it is given, plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {
    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    AudioComponent getAudioComponent();

    void stop();

    void release();

    interface AudioComponent {
        void setVolume(float volume);
    }
}
