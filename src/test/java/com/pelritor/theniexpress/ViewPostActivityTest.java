/*
 * Tests ViewPostActivity in Robolectric against the TestServer rule, which serves post p1, its
 * related items ten per page, its comments and the like and comment calls. Each test opens the
 * activity with open(), then clicks views and waits with await() for the server's answers to show
 * up. The comment route rebuilds its answer from the comments field on every request, so a test
 * that adds to that list changes what the next fetch returns. Started activities are read back
 * from the activity's shadow to check where a click leads.
 */
package com.pelritor.theniexpress;

import static com.pelritor.theniexpress.TestServer.await;
import static com.pelritor.theniexpress.TestServer.comment;
import static com.pelritor.theniexpress.TestServer.item;
import static com.pelritor.theniexpress.TestServer.rebindVideoAdThenImageAd;
import static com.pelritor.theniexpress.TestServer.text;
import static com.pelritor.theniexpress.TestServer.twelvePosts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.Activity.PostSearchActivity;
import com.pelritor.theniexpress.Activity.ViewPostActivity;
import com.pelritor.theniexpress.Adapter.BottomPostListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewPostActivityTest {
    /**
     * Read on the server thread by the comment route, hence a copy-on-write list. JUnit creates a
     * new instance for each test, so every test starts with no comments.
     */
    private final List<String> comments = new CopyOnWriteArrayList<>();

    /**
     * The post is dated 120000 ms back, which the time view shows as "2 minutes ago". The related
     * route pages through twelvePosts, so the page the app asks for picks which items come back.
     */
    @Rule
    public TestServer server = new TestServer()
            .on("GET /api/post/p1", "{\"success\":true,\"post\":{\"_id\":\"p1\",\"title\":\"Dam opens\",\"desc\":\"<p>Water released</p>\",\"author\":\"Desk\","
                    + "\"views_count\":30,\"likes_count\":5,\"image_url\":\"http://localhost/p1.png\",\"published_at\":\""
                    + (System.currentTimeMillis() - 120000) + "\",\"tags\":[\"rain\"]}}")
            .on("GET /api/post/related/p1", query -> "{\"success\":true,\"total_count\":9,\"post\":"
                    + twelvePosts(query) + "}")
            .on("GET /api/post/p1/comment", query -> "{\"success\":true,\"comments\":[" + String.join(",", comments) + "]}")
            .on("GET /api/post/p1/like", "{\"success\":true}")
            .on("POST /api/post/p1/comment", "{\"success\":true}");

    /**
     * setup() takes the activity through create, start and resume. The wait ends once
     * rlViewPostLayout is visible, after the post's answer has been applied.
     */
    private ViewPostActivity open() {
        Intent intent = new Intent().putExtra("POST_ID", "p1").putExtra("CATEGORY_NAME", "Theni");
        ViewPostActivity post = Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
        await(() -> post.findViewById(R.id.rlViewPostLayout).getVisibility() == View.VISIBLE);
        return post;
    }

    @Test
    public void detailsReplaceTheShimmerAndATagOpensItsSearch() {
        ViewPostActivity post = open();
        View screen = post.getWindow().getDecorView();
        assertEquals(View.GONE, post.findViewById(R.id.viewPostShimmerLayout).getVisibility());
        assertEquals("Theni", text(screen, R.id.tvCategoryTitle));
        assertEquals("Dam opens", text(screen, R.id.tvNewsTitle));
        assertEquals("Desk", text(screen, R.id.tvNewsAuthor));
        // The tab between the count and the word is part of the expected text.
        assertEquals("30\tViews", text(screen, R.id.viewsCountTV));
        assertEquals("5", text(screen, R.id.tvLikeCount));
        assertEquals("2 minutes ago", text(screen, R.id.tvNewsTime));
        // The WebView's shadow records the last loadDataWithBaseURL call, so the post's HTML can
        // be checked without rendering it.
        assertTrue(shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>Water released</p>"));

        RecyclerView tags = post.findViewById(R.id.tagRV);
        // The tag list fills after layout, with the one tag "rain" from the post's answer.
        await(() -> tags.getChildCount() == 1);
        tags.getChildAt(0).performClick();
        Intent search = shadowOf(post).getNextStartedActivity();
        assertEquals(PostSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("rain", search.getStringExtra("POST_TAG"));
    }

    @Test
    public void relatedItemsLoadPageByPageAndOpenTheirPost() {
        ViewPostActivity post = open();
        RecyclerView list = post.findViewById(R.id.rvRelatedPostList);
        // The count reaches 13 only after the second page has arrived. The request log must hold
        // that page's query in exactly this form.
        await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(server.requests.contains("GET /api/post/related/p1?page=2&limit=10"));
        await(() -> list.getChildCount() >= 12);
        // The child at index 11 carries p11. Clicking it starts a new ViewPostActivity and
        // finishes this one.
        list.getChildAt(11).findViewById(R.id.rlPostLayout).performClick();
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals(ViewPostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p11", opened.getStringExtra("POST_ID"));
        assertTrue(post.isFinishing());
    }

    @Test
    public void aReboundVideoAdReleasesItsOldPlayerAndPlaysNothingOnceItShowsAnImage() {
        // The video ad comes first and the image ad second, which is the order
        // rebindVideoAdThenImageAd needs.
        server.on("GET /api/post/related/p1", "{\"success\":true,\"total_count\":2,\"post\":[" + item("a2", "ad", "video") + "," + item("a1", "ad", "image") + "]}");
        RecyclerView list = open().findViewById(R.id.rvRelatedPostList);
        await(() -> list.getChildCount() == 3);
        // The adapter's own model list is passed in, so the helper's change to slot 0 is seen by
        // the rebind.
        rebindVideoAdThenImageAd(list, ((BottomPostListAdapter) list.getAdapter()).relatedPostListModels);
    }

    @Test
    public void noRelatedItemsHideTheSection() {
        // An empty related list with a total of 0 must hide both the list and its heading.
        server.on("GET /api/post/related/p1", "{\"success\":true,\"total_count\":0,\"post\":[]}");
        ViewPostActivity post = open();
        await(() -> post.findViewById(R.id.rvRelatedPostList).getVisibility() == View.GONE);
        assertEquals(View.GONE, post.findViewById(R.id.tvRelatedItems).getVisibility());
    }

    @Test
    public void likeCountsUpOnceTheServerHasIt() {
        ViewPostActivity post = open();
        post.findViewById(R.id.rlLike).performClick();
        // The count changes only once the like call has been answered, so the test waits for "6"
        // rather than asserting at once.
        await(() -> "6".equals(text(post.getWindow().getDecorView(), R.id.tvLikeCount)));
        assertEquals("Post liked", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("GET /api/post/p1/like"));
    }

    @Test
    public void shareOpensAChooserWithTitleAndLink() {
        ViewPostActivity post = open();
        post.findViewById(R.id.rlShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is a chooser, and the send intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title and a link separated by a blank line. The post's address
        // travels in the link's "link" query parameter.
        String[] text = share.getStringExtra(Intent.EXTRA_TEXT).split("\n\n");
        assertEquals("Dam opens", text[0]);
        assertEquals("https://news-portal.example/news/p1", Uri.parse(text[1]).getQueryParameter("link"));
    }

    @Test
    public void commentNeedsBothFieldsThenTheListIsFetchedAgain() {
        ViewPostActivity post = open();
        post.findViewById(R.id.rlComments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btAddComment).performClick();
        // Clicking with both fields empty only shows the toast and sends nothing.
        assertEquals("Please enter the required fields", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edUsername)).setText("Ravi");
        ((EditText) dialog.findViewById(R.id.edComments)).setText("Nice");
        // Added before the click, so the comment list fetched after the post already holds one
        // entry.
        comments.add(comment("Ravi", "Nice"));
        dialog.findViewById(R.id.btAddComment).performClick();
        RecyclerView list = post.findViewById(R.id.rvCommentsList);
        await(() -> list.isShown() && list.getChildCount() == 1);
        assertEquals("Nice", text(list.getChildAt(0), R.id.tvComment));
    }

    @Test
    public void viewCommentsShowsTheListOrSaysThereAreNone() {
        ViewPostActivity none = open();
        none.findViewById(R.id.tvViewComment).performClick();
        // The first activity loaded an empty comment list, so clicking gives the toast.
        assertEquals("No Comments", ShadowToast.getTextOfLatestToast());

        comments.add(comment("Ravi", "First"));
        ViewPostActivity post = open();
        // A second activity is opened after the comment was added. Waiting for the shimmer to hide
        // makes sure the comments have loaded before the click.
        await(() -> post.findViewById(R.id.commentsShimmerLayout).getVisibility() == View.GONE);
        post.findViewById(R.id.tvViewComment).performClick();
        RecyclerView list = post.findViewById(R.id.rvCommentsList);
        await(() -> list.isShown() && list.getChildCount() == 1);
        assertEquals("Ravi", text(list.getChildAt(0), R.id.tvUsername));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedBitmapIsAPngThatShareImageSharesOnceLoaded() throws Exception {
        ViewPostActivity post = open();
        Uri saved = ViewPostActivity.getLocalBitmapUri(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), post);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved.getPath())) {
            in.read(head);
        }
        // The saved file must start with the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        ViewPostActivity.shareImage(post, "Dam opens", "https://links.example/x", saved.toString(), "p1");
        // Picasso holds its targets weakly: the share must outlive a collection.
        System.gc();
        // peek leaves the intent in place for the get on the next line. The share starts only
        // after the image has been loaded.
        await(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // This path joins the title and link with a single newline, unlike rlShare's blank line.
        assertEquals("Dam opens\nhttps://www.news-portal.example/news/p1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
