/*
 * Runs a real HTTP server on a free local port for one test, built up fluently with routes before
 * the test starts, and adds static helpers that drive Robolectric's paused main looper and build
 * the JSON the news API returns. As a JUnit rule, before() starts the server and sets the two API
 * base-URL system properties, so the activity must be created only after the rule has run.
 * Handlers run on the server's own thread while tests read the request log and swap routes from
 * the test thread, which is why both collections are concurrent.
 */
package com.pelritor.theniexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A test's own backend: answers "METHOD /path" routes with JSON made from the query string, keeps
 * every request, and points the app's API settings at itself. An unknown route answers 404.
 */
public class TestServer extends ExternalResource {
    /**
     * Keyed by the method and path only, with no query string. Each answer function gets the
     * query, or "" when there is none.
     */
    private final Map<String, Function<String, String>> routes = new ConcurrentHashMap<>();
    /**
     * Each entry is "METHOD /path", then "?query" if there is one, then a space and the body if
     * the body is not empty. Tests match these strings exactly.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Wraps a fixed body in a function that ignores the query.
     */
    public TestServer on(String route, String json) {
        return on(route, query -> json);
    }

    /**
     * A second call for the same route replaces the first. Tests use this to override the rule's
     * defaults before they open an activity.
     */
    public TestServer on(String route, Function<String, String> answer) {
        routes.put(route, answer);
        return this;
    }

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system pick a free port, so parallel runs never clash. The actual port
        // is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before the response is sent, so POST bodies can be logged.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            requests.add(route + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            Function<String, String> answer = routes.get(route);
            // An unregistered route answers "{}" with status 404. A registered one gets status 200
            // and whatever its function returns.
            byte[] json = (answer == null ? "{}" : answer.apply(query == null ? "" : query)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is given up front because the byte count is already known.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        // Both the API and YouTube URLs point here, so every call the app makes lands on this
        // server.
        String base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("theni.api.url", base + "/api/");
        System.setProperty("theni.youtube.url", base + "/youtube/v3/");
    }

    @Override
    protected void after() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Runs the main looper until the condition holds, as answers arrive from the server.
     */
    public static void await(BooleanSupplier condition) {
        // After ten seconds of wall-clock time the wait fails, instead of hanging on an answer
        // that never comes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // idleFor advances the paused main looper's clock by 10 ms and runs the tasks that
            // become due. The real sleep then gives the server thread and the network callbacks
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Drains whatever the final callback queued, so that views are settled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the activity's window frame by frame for a second, as the device does, so that
     * animations such as the drawer's run to their end.
     */
    public static void animate(Activity activity) {
        // The pixels are never read. Only the draw calls matter, since they step the animations.
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // 50 frames of 20 ms each advance one second of simulated time.
        for (int i = 0; i < 50; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The view of a list row, scrolled into place.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the idle above, layout has not run and the view holder lookup returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Has the adapter of a list whose first item is a video ad and second an image ad rebind its
     * rows, as a change of its data does, twice, then once with the image ad in the first place
     * too. Checks each time that only the player of the row showing the video is kept and plays.
     */
    public static <T> void rebindVideoAdThenImageAd(RecyclerView list, List<T> models) {
        // Collects every player seen over all rounds, so a player dropped by a later rebind is
        // still checked for release.
        Set<SimpleExoPlayer> players = new HashSet<>();
        for (int round = 0; round < 3; round++) {
            // On the third round, slot 0 holds the same image-ad model as slot 1, so no row should
            // show video.
            if (round == 2) {
                models.set(0, models.get(1));
            }
            list.getAdapter().notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            SimpleExoPlayer shown = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                PlayerView view = list.getChildAt(i).findViewById(R.id.advertisementExoPlayerView);
                if (view != null && view.getPlayer() != null) {
                    players.add((SimpleExoPlayer) view.getPlayer());
                    // Only the last visible player view counts as shown. A player on a hidden view
                    // is still collected into the set.
                    shown = view.getVisibility() == View.VISIBLE ? (SimpleExoPlayer) view.getPlayer() : shown;
                }
            }
            // Rounds 0 and 1 expect a visible player; round 2 expects none.
            assertEquals(round < 2, shown != null);
            for (SimpleExoPlayer player : players) {
                assertEquals(player != shown, player.released);
                assertEquals(player == shown, player.playWhenReady);
            }
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String comment(String name, String text) {
        // The values are inserted without escaping, so they must not contain quotes or
        // backslashes. updated_at is the current time in milliseconds, as a string.
        return "{\"user_name\":\"" + name + "\",\"comment\":\"" + text + "\",\"updated_at\":\"" + System.currentTimeMillis() + "\"}";
    }

    /**
     * A post or an ad as the news API lists it; published an hour ago.
     */
    public static String item(String id, String type, String mediaType) {
        // published_at is the current time minus 3600000 ms, so the app shows it as one hour old.
        return "{\"_id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"Title " + id
                + "\",\"image_url\":\"http://localhost/none.png\",\"media_type\":\"" + mediaType
                + "\",\"media_url\":\"http://localhost/" + id + "\",\"published_at\":\""
                + (System.currentTimeMillis() - 3600000) + "\"}";
    }

    /**
     * Items from..to-1 of the given type as a JSON array.
     */
    public static String items(int from, int to, String type) {
        StringBuilder list = new StringBuilder("[");
        for (int i = from; i < to; i++) {
            // A comma goes before every element but the first. When from equals to, the result is
            // "[]".
            list.append(i > from ? "," : "").append(item("p" + i, type, "image"));
        }
        return list.append("]").toString();
    }

    /**
     * The page that the query asks for of twelve posts listed ten a page.
     */
    public static String twelvePosts(String query) {
        // Only page=1 gives p0 to p9. Any other page, or no page parameter at all, gives p10 and
        // p11.
        return "1".equals(param(query, "page")) ? items(0, 10, "post") : items(10, 12, "post");
    }

    /**
     * The page that the query asks for of posts listed ten a page, with no end.
     */
    public static String pageOfPosts(String query) {
        // The page parameter must be present and numeric. For example, page=2 gives items 10 to
        // 19, which are p10 to p19.
        int page = Integer.parseInt(param(query, "page"));
        return items(page * 10 - 10, page * 10, "post");
    }

    /**
     * Scrolls the list to its bottom, a little up and to its bottom again, all before the page that
     * the first bottom asks for can come, as a user's drag does.
     */
    public static void reachTheBottomTwice(RecyclerView list) {
        // No looper idling runs between the three scrolls. The overshoot of 100000 is clamped at
        // the end of the content.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
    }

    /**
     * The value of a query parameter, or null.
     */
    public static String param(String query, String name) {
        // Matching on name plus "=" keeps "page" from matching a longer name such as "pageSize".
        // The first match wins, and "" yields null.
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
