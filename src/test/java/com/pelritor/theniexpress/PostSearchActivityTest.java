/*
 * Drives PostSearchActivity, started with POST_TAG and CATEGORY_NAME extras, against a post
 * endpoint that answers twelve posts over two pages only for the keyword rain. The list pages at
 * its bottom with one request in flight at a time. An empty answer shows the no-data message, and
 * the back button finishes the screen.
 */
package com.pelritor.theniexpress;

import static com.pelritor.theniexpress.TestServer.await;
import static com.pelritor.theniexpress.TestServer.pageOfPosts;
import static com.pelritor.theniexpress.TestServer.param;
import static com.pelritor.theniexpress.TestServer.reachTheBottomTwice;
import static com.pelritor.theniexpress.TestServer.row;
import static com.pelritor.theniexpress.TestServer.text;
import static com.pelritor.theniexpress.TestServer.twelvePosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.Activity.PostSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostSearchActivityTest {
    @Rule
    public TestServer server = new TestServer().on("GET /api/post", query -> "rain".equals(param(query, "searchKeyword"))
            ? "{\"success\":true,\"totalCount\":12,\"post\":" + twelvePosts(query) + "}"
            : "{\"success\":true,\"totalCount\":0,\"post\":[]}");

    private PostSearchActivity search(String tag) {
        Intent intent = new Intent().putExtra("POST_TAG", tag).putExtra("CATEGORY_NAME", "Theni");
        return Robolectric.buildActivity(PostSearchActivity.class, intent).setup().get();
    }

    @Test
    public void listsThePostsWithTheTagAndLoadsTheNextPageAtTheBottom() {
        PostSearchActivity search = search("rain");
        RecyclerView list = search.findViewById(R.id.rvPostSearchList);
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("rain", ((TextView) search.findViewById(R.id.tvSearchTagTitle)).getText());
        // The search request carries only the keyword, page and limit; the CATEGORY_NAME extra
        // does not appear in it.
        assertTrue(server.requests.contains("GET /api/post?searchKeyword=rain&page=1&limit=10"));
        // Scrolling to the trailing row at position 10 reaches the bottom and brings page 2;
        // twelve posts plus that row make 13.
        list.scrollToPosition(10);
        await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, search.findViewById(R.id.tvNoData).getVisibility());

        search.findViewById(R.id.ivBack).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void asksForOnePageAtATime() {
        server.on("GET /api/post", query -> "{\"success\":true,\"totalCount\":30,\"post\":" + pageOfPosts(query) + "}");
        RecyclerView list = search("rain").findViewById(R.id.rvPostSearchList);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Two bottom events while page 2 is pending must not produce a request for page 3.
        reachTheBottomTwice(list);
        await(() -> list.getAdapter().getItemCount() > 11);
        assertEquals("Title p10", text(row(list, 10), R.id.tvTitle));
        assertFalse(server.requests.contains("GET /api/post?searchKeyword=rain&page=3&limit=10"));
    }

    @Test
    public void saysNoDataWhenNoPostHasTheTag() {
        PostSearchActivity search = search("snow");
        // With no posts the empty message shows and the spinner is gone.
        await(() -> search.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
    }
}
