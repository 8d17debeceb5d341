/*
 * Launches SplashActivity with different intents and reads which activity it starts, and when. A
 * plain launch plays the splash video and later opens MainActivity. A notification payload or a
 * link naming a post opens ViewPostUpdatedActivity at once and finishes the splash.
 */
package com.pelritor.theniexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.Connection.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // idle runs only work that is already due; a timed start of MainActivity still needs the
        // clock moved with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Intent dynamicLink(String link) {
        // The target link goes URL-encoded into the link query parameter of the opening URI.
        return launcher().setData(Uri.parse("https://links.example/?link=" + Uri.encode(link)));
    }

    /**
     * The post that the splash opened at once, finishing itself, or null when it opened none.
     */
    private static String openedPost(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Any other started activity, such as MainActivity, counts as no post opened.
        if (next == null || !next.getComponent().getClassName().equals(ViewPostUpdatedActivity.class.getName())) {
            return null;
        }
        assertTrue(splash.isFinishing());
        // Notifications and links both pass the post id in DYNAMIC_LINK_POST_ID.
        return next.getStringExtra("DYNAMIC_LINK_POST_ID");
    }

    @Test
    public void launchPlaysTheSplashThenOpensMain() {
        SplashActivity splash = launch(launcher());
        assertTrue(((VideoView) splash.findViewById(R.id.videoView)).isPlaying());
        // MainActivity opens between 4700 and 4900 ms after launch: nothing has started at 4700
        // ms, and it has by 4900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity receives an empty name extra.
        assertEquals("", next.getStringExtra("name"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashStopsTheVideoAndMainDoesNotOpen() {
        SplashActivity splash = launch(launcher());
        // Back stops the video and keeps MainActivity from opening, even 5 seconds later.
        splash.onBackPressed();
        assertFalse(((VideoView) splash.findViewById(R.id.videoView)).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void notificationOpensItsPostUnlessItIsAVideo() {
        // The notification's id comes in the _id extra. A missing type still opens the post, and
        // the video type is matched regardless of case, so ViDeO opens nothing.
        assertEquals("42", openedPost(launch(launcher().putExtra("_id", "42").putExtra("type", "news"))));
        assertEquals("43", openedPost(launch(launcher().putExtra("_id", "43"))));
        assertNull(openedPost(launch(launcher().putExtra("_id", "44").putExtra("type", "ViDeO"))));
    }

    @Test
    public void dynamicLinkOpensTheIdParameterOrTheLastPathSegmentButNoVideo() {
        // The post id comes from the link's id query parameter, or else from its last path segment
        // under news or guide alike; a video path opens nothing.
        assertEquals("42", openedPost(launch(dynamicLink("https://news-site.example/news?id=42"))));
        assertEquals("77", openedPost(launch(dynamicLink("https://news-site.example/news/77"))));
        assertEquals("78", openedPost(launch(dynamicLink("https://news-site.example/guide/78"))));
        assertNull(openedPost(launch(dynamicLink("https://news-site.example/video/9"))));
    }

    @Test
    public void aLinkWithNoPostToOpenOrALookupThatFailsStillOpensMain() {
        // The cases are a video link, a link with no path segment and a URI with no link
        // parameter; each falls back to the usual timed start of MainActivity, checked at 4900 ms.
        for (Intent intent : new Intent[]{dynamicLink("https://news-site.example/video/9"),
                dynamicLink("https://news-site.example/"), launcher().setData(Uri.parse("https://links.example/AbCd"))}) {
            SplashActivity splash = launch(intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anUpdateThatIsNotCompletedShowsCancel() {
        Activity splash = launch(launcher());
        // A cancelled result for request code 100 is enough to show the Cancel toast.
        shadowOf(splash).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
    }
}
