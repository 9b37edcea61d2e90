/*
 * Drives the feed through MainActivity as a user would: the first load, scrolling to the end, pull
 * to refresh, the new-posts prompt on resume, and the navigation icon. Every test starts with
 * launch() or launchAndLoad(), and all waiting goes through waitFor, so the main looper runs while
 * network threads finish. find walks a view tree and is also used by ImageTest and AppTest.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.service.RoflService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed jobs as MainActivity runs them against the stand-in wallpaper feed (8 posts).
 */
public class FeedTest extends AppTest {
    private RecyclerView list;

    /**
     * Waits for both the adapter count and at least one laid-out child, since the count can be
     * reached before the list lays out.
     */
    private void launchAndLoad(int cards) throws Exception {
        launch();
        list = (RecyclerView) activity.findViewById(R.id.recylerview);
        waitFor(() -> list.getAdapter().getItemCount() == cards && list.getChildCount() > 0);
    }

    /**
     * Depth-first, parent before children, returning the first match. When text is given the match
     * is cast to TextView, so type must then be TextView or a subclass.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstPageShowsAllWallpapersAsCardsInFeedOrder() throws Exception {
        launchAndLoad(8);
        for (int i = 0; i < 8; i++) {
            // Adapter positions 0 to 7 must carry ids 101 to 108 in that order.
            assertEquals(101 + i, list.getAdapter().getItemId(i));
        }
        // Once the first page shows, the full-screen loading indicator is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.core_loading_indicator).getVisibility());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAndToolbarTapScrollsBack() throws Exception {
        launchAndLoad(8);
        // The test expects -8 after the first page and -16 once scrolling has asked for the next
        // one.
        assertEquals(-8, (int) RoflService.getInstance().getCurrentPosition());
        // Scrolling to the last card lets EndlessScrollListener see the end within its threshold
        // and call RoflService.update().
        list.scrollToPosition(7);
        waitFor(() -> RoflService.getInstance().getCurrentPosition() == -16);
        // The request goes out, but the list still holds eight cards.
        assertEquals(8, list.getAdapter().getItemCount());

        // A toolbar tap scrolls back to the top; waitFor lets a scroll that is spread over several
        // frames finish.
        activity.findViewById(R.id.toolbar).performClick();
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void pullToRefreshReloadsAndReleasesTheSpinner() throws Exception {
        launchAndLoad(8);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        // setRefreshing(true) does not call the refresh listener, so the listener is taken from
        // SwipeRefreshLayout's private field and called the way a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Records the start position of every insert notification.
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Right after onRefresh the list is empty and swiping is disabled, so a second pull cannot
        // start during the reload.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(swipe.isEnabled());
        // The reload is done once all eight cards are back, the spinner has stopped and pulling is
        // allowed again.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && !swipe.isRefreshing() && swipe.isEnabled());
        assertEquals(101, list.getAdapter().getItemId(0));
        // Each reloaded card is announced at its own position.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), inserted);
    }

    @Test
    public void grownTotalOnResumeOffersNewPostsAndShowReloads() throws Exception {
        launchAndLoad(8);
        // A fresh data tree copies the bundled stub feed with one extra post, id 109, so the total
        // seen on resume is larger.
        Path data = Files.createTempDirectory("feed");
        Path site = Files.createDirectories(data.resolve("feed-five.example")).resolve("com.hipsterwallpaperslaland.json");
        String posts = new String(Files.readAllBytes(Paths.get("stubs/data/feed-five.example/com.hipsterwallpaperslaland.json")), "UTF-8");
        // Works only while the stub file ends its post array with "\n]}"; otherwise replace
        // changes nothing and the test times out.
        Files.write(site, posts.replace("\n]}", ",\n{\"id\": 109, \"thumb\": \"https://feed-five.example/img/t.png\", "
                + "\"full\": \"https://feed-five.example/img/f.png\", \"views\": 1, \"filetype\": \"jpg\"}\n]}").getBytes("UTF-8"));
        // Cleared in finally, so later tests read the bundled data again even if a wait times out.
        System.setProperty("stubs.data", data.toString());
        try {
            // Pausing and resuming runs the resume path again, which must notice the grown total.
            controller.pause().resume();
            View root = activity.getWindow().getDecorView();
            waitFor(() -> find(root, TextView.class, "New posts available.") != null);
            // Tapping the snackbar's SHOW action reloads the feed, now with nine cards.
            find(root, TextView.class, "SHOW").performClick();
            waitFor(() -> list.getAdapter().getItemCount() == 9);
        } finally {
            System.clearProperty("stubs.data");
        }
    }

    @Test
    public void navigationIconTogglesTheSlidingMenu() throws Exception {
        launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The sliding menu is the grandparent of the login button.
        View menu = (View) activity.findViewById(R.id.authButton).getParent().getParent();
        // The navigation button is the first ImageButton found under the toolbar.
        ImageButton navigation = (ImageButton) find(toolbar, ImageButton.class, null);
        // Icons are compared by their drawn pixels, so the test sees a change in look even if the
        // drawable object stays the same.
        Bitmap burger = draw(navigation.getDrawable());
        navigation.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(burger.sameAs(draw(navigation.getDrawable())));
        navigation.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(burger.sameAs(draw(navigation.getDrawable())));
    }

    /**
     * A fixed 48×48 size makes two draws of the same drawable equal pixel for pixel.
     */
    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
