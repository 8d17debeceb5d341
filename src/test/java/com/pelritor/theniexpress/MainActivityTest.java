/*
 * Drives MainActivity under Robolectric against canned JSON answers keyed by method and path. The
 * tests check how categories become tabs, pager pages and drawer entries, how banners are shown
 * and stored, how the home list pages and lays out post and ad rows, and what the drawer, the info
 * dialog, a back press and start-up do. Each test builds a fresh activity with start(); a
 * server.on answer set inside a test applies to activities started after it. Loaded data appears
 * only after asynchronous calls finish, so assertions on it first wait for a condition with await.
 */
package com.pelritor.theniexpress;

import static com.pelritor.theniexpress.TestServer.animate;
import static com.pelritor.theniexpress.TestServer.await;
import static com.pelritor.theniexpress.TestServer.row;
import static com.pelritor.theniexpress.TestServer.item;
import static com.pelritor.theniexpress.TestServer.pageOfPosts;
import static com.pelritor.theniexpress.TestServer.reachTheBottomTwice;
import static com.pelritor.theniexpress.TestServer.rebindVideoAdThenImageAd;
import static com.pelritor.theniexpress.TestServer.twelvePosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.Adapter.PostListAdapter;
import com.pelritor.theniexpress.Connection.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers give a 400 by 1600 dp screen.
 * homePageListsTheCategoryAndLoadsTheNextPageAtTheBottom never scrolls, so its second page can
 * only come from the list's bottom being on screen after layout on this tall screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainActivityTest {
    /**
     * Default answers are two categories, two banners and an empty post list with totalCount 0.
     * Tests that ignore posts therefore get no posts and no further page, since 0 / 10 leaves no
     * page after the first.
     */
    @Rule
    public TestServer server = new TestServer()
            .on("GET /api/category", "{\"success\":true,\"category\":[{\"_id\":\"1\",\"category\":\"Theni\"},{\"_id\":\"2\",\"category\":\"Sports\"}]}")
            .on("GET /api/banner", "{\"success\":true,\"banner\":[{\"imgURL\":\"http://localhost/b1.png\"},{\"imgURL\":\"http://localhost/b2.png\"}]}")
            .on("GET /api/post", query -> "{\"success\":true,\"totalCount\":0,\"post\":[]}");

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void categoriesBecomeTabsAndPagesInOrder() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.homeTL);
        // Tabs are built from the category answer, so the test waits for both tabs before reading
        // their order.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Theni", tabs.getTabAt(0).getText());
        assertEquals("Sports", tabs.getTabAt(1).getText());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.homeVP)).getAdapter().getCount());
        // The spinner is hidden once the category answer has been handled.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void emptyCategoriesHideTabsAndAFailureOnlyHidesTheSpinner() {
        // An empty category list hides the tab strip altogether.
        server.on("GET /api/category", "{\"success\":true,\"category\":[]}");
        MainActivity empty = start();
        await(() -> empty.findViewById(R.id.homeTL).getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.findViewById(R.id.progressBar).getVisibility());

        // A success=false body and a handler that throws are both failed loads: only the spinner
        // goes away, and the tab strip stays visible with no tabs.
        for (String answer : new String[]{"{\"success\":false}", null}) {
            // null marks the case whose handler throws instead of answering.
            server.on("GET /api/category", answer == null ? query -> { throw new IllegalStateException(); } : query -> answer);
            MainActivity main = start();
            await(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.homeTL).getVisibility());
            assertEquals(0, ((TabLayout) main.findViewById(R.id.homeTL)).getTabCount());
        }
    }

    @Test
    public void bannersShowInTheBannerPagerAndAreSaved() {
        MainActivity main = start();
        ViewPager banner = main.findViewById(R.id.homeBannerViewPager);
        // The banner pager gets its adapter only after the banner answer arrives.
        await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        // Banners are also kept through PreferenceManager in the order served, so index 1 holds
        // the second imgURL.
        assertEquals("http://localhost/b2.png", PreferenceManager.getAdvertiseMentListData(main).get(1).getImgURL());
    }

    @Test
    public void homePageListsTheCategoryAndLoadsTheNextPageAtTheBottom() {
        // totalCount 12 allows exactly two pages: ten posts on the first and p10 and p11 on the
        // second.
        server.on("GET /api/post", query -> "{\"success\":true,\"totalCount\":12,\"post\":"
                + twelvePosts(query) + "}");
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rvPostList);
        // 11 rows: the ten posts of page 1 plus a trailing row whose loadmoreProgress shows while
        // more pages remain.
        await(() -> list.getAdapter().getItemCount() == 11);
        // The first request carries isTheni=true, the first tab's category, page 1 and limit 10.
        assertTrue(server.requests.contains("GET /api/post?isTheni=true&category=Theni&page=1&limit=10"));
        assertEquals("Title p0", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText());
        assertEquals(View.VISIBLE, row(list, 10).findViewById(R.id.loadmoreProgress).getVisibility());

        // Twelve posts plus the trailing row make 13; with no page left, that row's progress is
        // hidden.
        await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("Title p11", ((TextView) row(list, 11).findViewById(R.id.tvTitle)).getText());
        assertEquals(View.GONE, row(list, 12).findViewById(R.id.loadmoreProgress).getVisibility());
    }

    @Test
    public void homePageAsksForOnePageAtATime() {
        // totalCount 30 leaves pages to fetch, so only the one-request-at-a-time guard keeps page
        // 3 from being asked for while page 2 is pending.
        server.on("GET /api/post", query -> "{\"success\":true,\"totalCount\":30,\"post\":" + pageOfPosts(query) + "}");
        RecyclerView list = start().findViewById(R.id.rvPostList);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Two bottom events before any answer must produce one request for page 2, not a second
        // one for page 3.
        reachTheBottomTwice(list);
        await(() -> list.getAdapter().getItemCount() > 11);
        // Row 10 holds the first post of page 2, which shows that page arrived right after page 1.
        assertEquals("Title p10", ((TextView) row(list, 10).findViewById(R.id.tvTitle)).getText());
        assertFalse(server.requests.contains("GET /api/post?isTheni=true&category=Theni&page=3&limit=10"));
    }

    @Test
    public void postRowOpensThePostAndAdRowsShowImageOrVideoWithSoundOnTap() {
        server.on("GET /api/post", query -> "{\"success\":true,\"totalCount\":3,\"post\":["
                + item("p1", "post", "") + "," + item("a1", "ad", "image") + "," + item("a2", "ad", "video") + "]}");
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rvPostList);
        await(() -> list.getAdapter().getItemCount() == 4);

        // Tapping a post row opens the post screen with the post's id and the tab's category as
        // extras.
        row(list, 0).findViewById(R.id.rlPostLayout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPostUpdatedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p1", opened.getStringExtra("POST_ID"));
        assertEquals("Theni", opened.getStringExtra("CATEGORY_NAME"));

        // An image ad shows its image view and hides the player.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.advertisementIV).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.advertisementExoPlayerView).getVisibility());

        View video = row(list, 2);
        PlayerView playerView = video.findViewById(R.id.advertisementExoPlayerView);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
        // A video ad plays at once with volume 0; each tap on the row toggles the volume between 0
        // and 1.
        assertTrue(player.playWhenReady);
        assertEquals(0f, player.volume, 0f);
        video.findViewById(R.id.rlPostAdvertisementLayout).performClick();
        assertEquals(1f, player.volume, 0f);
        video.findViewById(R.id.rlPostAdvertisementLayout).performClick();
        assertEquals(0f, player.volume, 0f);
    }

    @Test
    public void aReboundVideoAdRowReleasesItsOldPlayerAndPlaysNothingOnceItShowsAnImage() {
        server.on("GET /api/post", query -> "{\"success\":true,\"totalCount\":2,\"post\":["
                + item("a2", "ad", "video") + "," + item("a1", "ad", "image") + "]}");
        RecyclerView list = start().findViewById(R.id.rvPostList);
        // getChildCount counts attached row views, here the two ads and the trailing row, so the
        // rebinding starts only once all three are laid out.
        await(() -> list.getChildCount() == 3);
        // The adapter's public postListModels is passed along with the list, so the helper works
        // on the same list the rows are bound from.
        rebindVideoAdThenImageAd(list, ((PostListAdapter) list.getAdapter()).postListModels);
    }

    @Test
    public void drawerListsAboutThenCategoriesAndClosesAfterATap() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.homeTL);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        RecyclerView menu = main.findViewById(R.id.rvNavigationMenu);
        await(() -> tabs.getTabCount() == 2);

        main.findViewById(R.id.ivMenu).performClick();
        // animate runs the drawer's pending animation so its open state can be read.
        animate(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The drawer menu puts About first and then the categories in order, so each category sits
        // one place after its tab index.
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals("About", ((TextView) row(menu, 0)).getText());
        assertEquals("Sports", ((TextView) row(menu, 2)).getText());

        // Tapping Sports at menu position 2 selects tab 1 and closes the drawer.
        row(menu, 2).performClick();
        animate(main);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.findViewById(R.id.ivMenu).performClick();
        animate(main);
        // Position 0 opens the info dialog instead of selecting a tab, and the drawer still
        // closes.
        row(menu, 0).performClick();
        animate(main);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btDismiss).isShown());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void infoDialogOpensDialerMailAndBrowserAndDismisses() {
        MainActivity main = start();
        // Calling getCategoryMenuPos(0) directly opens the info dialog, as tapping About in the
        // drawer does.
        main.getCategoryMenuPos(0);
        Dialog info = ShadowDialog.getLatestDialog();

        // Both phone entries start ACTION_DIAL intents; the number travels as the scheme-specific
        // part of a tel URI.
        info.findViewById(R.id.tvMobileNumber).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 55555-01234", dial.getScheme() + ":" + dial.getData().getSchemeSpecificPart());
        info.findViewById(R.id.tvOfficeNumber).performClick();
        assertEquals("+91 05555-012345", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());

        info.findViewById(R.id.tvMailId).performClick();
        // The mail entry's started intent carries the SENDTO intent in EXTRA_INTENT, as a chooser
        // does, with the address in EXTRA_EMAIL.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@newsdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        info.findViewById(R.id.tvwebsite).performClick();
        assertEquals("https://www.newsdesk.example", shadowOf(main).getNextStartedActivity().getData().toString());
        // The developer logo is on the main screen, not in the dialog, and it opens its own page.
        main.findViewById(R.id.pelritorIV).performClick();
        assertEquals("https://developer.example/", shadowOf(main).getNextStartedActivity().getData().toString());

        // The channel link opens in the browser and also closes the dialog; the dialog's showing
        // state is checked only after this tap.
        info.findViewById(R.id.ivYoutube).performClick();
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(info.isShowing());

        // A reopened dialog is closed by its btDismiss button.
        main.getCategoryMenuPos(0);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btDismiss).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back only asks for confirmation; the negative button keeps the activity running.
        assertEquals("Are you sure want to Quit App?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that whatever the positive button posts has run before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startCreatesTheNotificationChannelAndSubscribesToGeneral() {
        MainActivity main = start();
        // Start-up alone creates the notification channel and subscribes to the general topic; no
        // network answer is awaited.
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("notification_channel"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("general"));
    }
}
