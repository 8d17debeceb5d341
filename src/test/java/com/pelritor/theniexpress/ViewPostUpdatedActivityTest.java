/*
 * Tests ViewPostUpdatedActivity in Robolectric against a TestServer rule whose post answer carries
 * the post's tags and comments together. The related items appear in the same list, viewPostRV, so
 * adapter positions include rows that come before the related posts. The tags and comments fields
 * are read by the route lambdas on every request, so a test can change them and open a new
 * activity to get a different answer. The tall screen qualifier lets enough rows be laid out for
 * child-index lookups.
 */
package com.pelritor.theniexpress;

import static com.pelritor.theniexpress.TestServer.await;
import static com.pelritor.theniexpress.TestServer.items;
import static com.pelritor.theniexpress.TestServer.pageOfPosts;
import static com.pelritor.theniexpress.TestServer.reachTheBottomTwice;
import static com.pelritor.theniexpress.TestServer.comment;
import static com.pelritor.theniexpress.TestServer.item;
import static com.pelritor.theniexpress.TestServer.rebindVideoAdThenImageAd;
import static com.pelritor.theniexpress.TestServer.row;
import static com.pelritor.theniexpress.TestServer.text;
import static com.pelritor.theniexpress.TestServer.twelvePosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.Activity.PostSearchActivity;
import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.Adapter.ViewPostAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ViewPostUpdatedActivityTest {
    /**
     * Read on the server thread whenever the post is fetched, so it is a copy-on-write list.
     */
    private final List<String> comments = new CopyOnWriteArrayList<>();
    /**
     * Built into each post answer at request time, so a later assignment affects only activities
     * opened after it.
     */
    private String tags = "[\"rain\",\"dam\"]";

    /**
     * The post is dated one hour back and embeds both tags and comments. The default related route
     * answers four items with a total count of 3.
     */
    @Rule
    public TestServer server = new TestServer()
            .on("GET /api/post/p1", query -> "{\"success\":true,\"post\":{\"_id\":\"p1\",\"title\":\"Dam opens\",\"desc\":\"<p>Water released</p>\","
                    + "\"views_count\":30,\"likes_count\":5,\"image_url\":\"http://localhost/p1.png\",\"published_at\":\""
                    + (System.currentTimeMillis() - 3600000) + "\",\"tags\":" + tags + "},\"comments\":[" + String.join(",", comments) + "]}")
            .on("GET /api/post/related/p1", query -> "{\"success\":true,\"total_count\":3,\"post\":" + items(0, 4, "post") + "}")
            .on("GET /api/post/p1/like", "{\"success\":true}")
            .on("POST /api/post/p1/comment", "{\"success\":true}");

    /**
     * The wait ends as soon as a view with id tvNewsTitle can be found in the activity.
     */
    private ViewPostUpdatedActivity open() {
        Intent intent = new Intent().putExtra("POST_ID", "p1").putExtra("CATEGORY_NAME", "Theni");
        ViewPostUpdatedActivity post = Robolectric.buildActivity(ViewPostUpdatedActivity.class, intent).setup().get();
        await(() -> post.findViewById(R.id.tvNewsTitle) != null);
        return post;
    }

    @Test
    public void headerShowsThePostWithItsTags() {
        ViewPostUpdatedActivity post = open();
        assertEquals("Theni", text(post.getWindow().getDecorView(), R.id.tvCategoryTitle));
        assertEquals("Dam opens", text(post.getWindow().getDecorView(), R.id.tvNewsTitle));
        assertEquals("30\tViews", text(post.getWindow().getDecorView(), R.id.viewsCountTV));
        assertEquals("5", text(post.getWindow().getDecorView(), R.id.tvLikeCount));
        assertEquals("1 hour ago", text(post.getWindow().getDecorView(), R.id.tvNewsTime));
        assertTrue(shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>Water released</p>"));
        RecyclerView tagList = post.findViewById(R.id.tagRV);
        assertEquals(View.VISIBLE, tagList.getVisibility());
        // The second child of the tag list shows the second tag, "dam".
        assertEquals("dam", ((TextView) tagList.getChildAt(1)).getText());

        tags = "[]";
        // With no tags in the answer, a newly opened activity hides the tag list.
        assertEquals(View.GONE, open().findViewById(R.id.tagRV).getVisibility());
    }

    @Test
    public void relatedItemsPageAtTheBottomAndOpenTheirPost() {
        server.on("GET /api/post/related/p1", query -> "{\"success\":true,\"total_count\":9,\"post\":"
                + twelvePosts(query) + "}");
        ViewPostUpdatedActivity post = open();
        RecyclerView list = post.findViewById(R.id.viewPostRV);
        // After the first page of ten posts, the adapter holds 12 items. Scrolling to the last of
        // them asks for page 2, which brings the count to 14.
        await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        await(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        // With no further page coming, the progress view in the last row must be hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.loadmoreProgress).getVisibility());

        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        View related = list.findViewHolderForAdapterPosition(12).itemView;
        // Position 12 holds p11, one place after its index within the pages.
        assertEquals("Title p11", text(related, R.id.tvTitle));
        related.findViewById(R.id.rlPostLayout).performClick();
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals(ViewPostUpdatedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p11", opened.getStringExtra("POST_ID"));
    }

    @Test
    public void relatedItemsAreAskedForOnePageAtATime() {
        // With a total of 24 and pageOfPosts serving any page, the only limit on requests is the
        // app's own paging.
        server.on("GET /api/post/related/p1", query -> "{\"success\":true,\"total_count\":24,\"post\":" + pageOfPosts(query) + "}");
        RecyclerView list = open().findViewById(R.id.viewPostRV);
        await(() -> list.getAdapter().getItemCount() == 12);
        // The second bottom is reached while page 2 is still pending. The assertion below checks
        // that page 3 was never requested.
        reachTheBottomTwice(list);
        await(() -> list.getAdapter().getItemCount() > 12);
        // Row 11 is the first item of page 2, which is p10.
        assertEquals("Title p10", text(row(list, 11), R.id.tvTitle));
        assertFalse(server.requests.contains("GET /api/post/related/p1?page=3&limit=10"));
    }

    @Test
    public void aReboundVideoAdReleasesItsOldPlayerAndPlaysNothingOnceItShowsAnImage() {
        server.on("GET /api/post/related/p1", "{\"success\":true,\"total_count\":2,\"post\":[" + item("a2", "ad", "video") + "," + item("a1", "ad", "image") + "]}");
        RecyclerView list = open().findViewById(R.id.viewPostRV);
        // The list has four children here: the two ads and two other rows.
        await(() -> list.getChildCount() == 4);
        rebindVideoAdThenImageAd(list, ((ViewPostAdapter) list.getAdapter()).relatedPostListModels);
    }

    @Test
    public void likeCountsUpAndReachesTheServer() {
        ViewPostUpdatedActivity post = open();
        post.findViewById(R.id.rlLike).performClick();
        // The count goes up to "6" at the moment of the click. The request reaches the server
        // afterwards, so only the request is awaited.
        assertEquals("6", text(post.getWindow().getDecorView(), R.id.tvLikeCount));
        await(() -> server.requests.contains("GET /api/post/p1/like"));
    }

    @Test
    public void shareOpensAChooserWithTitleAndLink() {
        ViewPostUpdatedActivity post = open();
        post.findViewById(R.id.rlShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        // Unlike the other activity's test, this one also checks that the outer intent is a
        // chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String[] text = share.getStringExtra(Intent.EXTRA_TEXT).split("\n\n");
        assertEquals("Dam opens", text[0]);
        assertEquals("https://news-site.example/news/p1", Uri.parse(text[1]).getQueryParameter("link"));
    }

    @Test
    public void commentNeedsBothFieldsThenShowsTheReloadedComments() {
        ViewPostUpdatedActivity post = open();
        post.findViewById(R.id.rlComments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edUsername)).setText("Ravi");
        dialog.findViewById(R.id.btAddComment).performClick();
        // Only the username has been filled, so the toast appears and no comment is posted.
        assertEquals("Please enter the required fields", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edComments)).setText("Nice");
        comments.add(comment("Ravi", "Nice"));
        dialog.findViewById(R.id.btAddComment).performClick();
        // The logged body must be this exact JSON, with user_name and comment only.
        await(() -> server.requests.contains("POST /api/post/p1/comment {\"user_name\":\"Ravi\",\"comment\":\"Nice\"}"));
        // The header of the reloaded post replaces the one shown when the comment was sent.
        await(() -> post.findViewById(R.id.rvCommentsList).isShown()
                && ((RecyclerView) post.findViewById(R.id.rvCommentsList)).getChildCount() == 1);
        assertEquals("Nice", text(((RecyclerView) post.findViewById(R.id.rvCommentsList)).getChildAt(0), R.id.tvComment));
    }

    @Test
    public void viewCommentsShowsTheListOrSaysThereAreNone() {
        ViewPostUpdatedActivity none = open();
        none.findViewById(R.id.tvViewComment).performClick();
        assertEquals("No Comments", ShadowToast.getTextOfLatestToast());

        comments.add(comment("Ravi", "First"));
        comments.add(comment("Mala", "Second"));
        ViewPostUpdatedActivity post = open();
        post.findViewById(R.id.tvViewComment).performClick();
        RecyclerView list = post.findViewById(R.id.rvCommentsList);
        // The post answer now embeds two comments, so the list shows two rows once the click
        // reveals it.
        await(() -> list.getChildCount() == 2);
        // Once the list is shown, the "view comments" link is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.tvViewComment).getVisibility());
        assertEquals("Mala", text(list.getChildAt(1), R.id.tvUsername));
    }

    @Test
    public void tagOpensItsSearchInsteadOfThePost() {
        ViewPostUpdatedActivity post = open();
        RecyclerView tagList = post.findViewById(R.id.tagRV);
        // Clicking the first tag, "rain", starts the search with that tag and the category from
        // the launch intent, and finishes this activity.
        tagList.getChildAt(0).performClick();
        Intent search = shadowOf(post).getNextStartedActivity();
        assertEquals(PostSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("rain", search.getStringExtra("POST_TAG"));
        assertEquals("Theni", search.getStringExtra("CATEGORY_NAME"));
        assertTrue(post.isFinishing());
    }
}
