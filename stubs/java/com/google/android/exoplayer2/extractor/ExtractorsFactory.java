/* Stand-in for ExoPlayer 2 (a media renderer; no served version has these calls): keeps what it is given, plays nothing. */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
