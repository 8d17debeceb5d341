/*
 * Runs YoutubeActivity under Robolectric against a TestServer rule that fakes the video search
 * endpoint, and checks its list and play button. Each test waits on the adapter's item count
 * before reading rows, because the pages load asynchronously. One test pages from the first ten
 * videos to the last two. The other plays video 0 and then taps video 1, which has no id.
 */
package com.pelritor.theniexpress;

import static com.pelritor.theniexpress.TestServer.await;
import static com.pelritor.theniexpress.TestServer.row;
import static com.pelritor.theniexpress.TestServer.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.Activity.YoutubeActivity;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {
    @Rule
    public TestServer server = new TestServer().on("GET /youtube/v3/search", query -> {
        int from = param(query, "pageToken") == null ? 0 : Integer.parseInt(param(query, "pageToken"));
        StringBuilder items = new StringBuilder();
        for (int i = from; i < Math.min(from + 10, 12); i++) {
            items.append(i > from ? "," : "").append("{").append(i == 1 ? "" : "\"id\":{\"videoId\":\"vid" + i + "\"},")
                    .append("\"snippet\":{\"channelTitle\":\"Channel\",\"title\":\"Video ").append(i)
                    .append("\",\"thumbnails\":{\"high\":{\"url\":\"http://localhost/").append(i).append(".png\"}}}}");
        }
        return "{\"pageInfo\":{\"totalResults\":12}," + (from == 0 ? "\"nextPageToken\":\"10\"," : "") + "\"items\":[" + items + "]}";
    });

    @Test
    public void listsTheChannelsVideosPageByPage() {
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        RecyclerView list = youtube.findViewById(R.id.youtubeVideoRV);
        // There are eleven rows for ten served videos, because the count runs one past what has
        // been served; after the second page it is 13 for 12.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(server.requests.get(0).contains("channelId=EXAMPLE_CHANNEL_ID&order=date&maxResults=10"));
        assertEquals("Channel", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText());
        assertEquals("Video 0", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText());

        // Reaching row 10, the last one, makes the activity request the page at token 10, as the
        // second recorded request shows.
        row(list, 10);
        await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(server.requests.get(1).contains("pageToken=10"));
        assertEquals(View.GONE, row(list, 12).findViewById(R.id.loadmoreProgress).getVisibility());
    }

    @Test
    public void playShowsThePlayerWithTheVideoOrSaysItHasNoId() {
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        RecyclerView list = youtube.findViewById(R.id.youtubeVideoRV);
        await(() -> list.getAdapter().getItemCount() == 11);
        View video = row(list, 0);
        video.findViewById(R.id.btnPlay).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.imageViewItem).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.btnPlay).getVisibility());
        YouTubePlayerView player = video.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // player.player is the stub's YouTubePlayer, which keeps the id that was passed to
        // loadVideo.
        assertEquals("vid0", player.player.videoId);

        row(list, 1).findViewById(R.id.btnPlay).performClick();
        assertEquals("Don't have video id..!!", ShadowToast.getTextOfLatestToast());
    }
}
