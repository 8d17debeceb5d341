/* Stand-in for ExoPlayer 2 (a media renderer; no served version has these calls): keeps what it is given, plays nothing. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        // Ignores its arguments, which ExoPlayer uses.
        return new SimpleExoPlayer();
    }
}
