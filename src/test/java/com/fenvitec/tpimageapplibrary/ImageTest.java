/*
 * Covers the full-screen image view opened from a card, its icon grid, and the set-as-wallpaper
 * flow from both the image screen and a card's menu. openFirstImage launches, waits for a card and
 * taps its image. The image screen's views are found from the root of ImageViewer, and showsText
 * searches the whole window for snackbar texts. Wallpaper tests read the chooser intent that
 * Robolectric recorded rather than showing a chooser.
 */
package com.fenvitec.tpimageapplibrary;

import static com.fenvitec.tpimageapplibrary.FeedTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.event.setWallpaperEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Opening a wallpaper full screen, its icon grid, and setting it as wallpaper.
 */
public class ImageTest extends AppTest {
    private View openFirstImage() throws Exception {
        launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.imageView).performClick();
        // The image screen is attached later, so findViewById returns null until then.
        waitFor(() -> activity.findViewById(R.id.ImageViewer) != null);
        return activity.findViewById(R.id.ImageViewer).getRootView();
    }

    /**
     * Searches the decor view, so snackbar messages are found too.
     */
    private boolean showsText(String text) {
        return find(activity.getWindow().getDecorView(), TextView.class, text) != null;
    }

    @Test
    public void cardTapOpensTheImageRecolouredByItsPaletteAndBackRestoresTheActionBar() throws Exception {
        View screen = openFirstImage();
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.image_toolbar);
        assertEquals("Hipster Wallpapers", toolbar.getTitle());
        // The activity's action bar is hidden while the image screen shows its own toolbar.
        assertFalse(activity.getSupportActionBar().isShowing());
        ImageView image = (ImageView) screen.findViewById(R.id.ImageViewer);
        int orange = ContextCompat.getColor(activity, R.color.rofl_orange);
        // The toolbar starts out rofl_orange and changes once a palette is taken from the decoded
        // bitmap; waiting for both keeps the colour from being read too early.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((ColorDrawable) toolbar.getBackground()).getColor() != orange);
        // The status bar is recoloured too, away from the darker orange.
        assertNotEquals(ContextCompat.getColor(activity, R.color.rofl_orange_darker), activity.getWindow().getStatusBarColor());

        activity.onBackPressed();
        // Back removes the image screen and shows the action bar again.
        waitFor(() -> activity.findViewById(R.id.ImageViewer) == null);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void iconGridButtonTogglesTheGridOfAppIcons() throws Exception {
        View screen = openFirstImage();
        GridView grid = (GridView) screen.findViewById(R.id.icon_grid);
        View toggle = screen.findViewById(R.id.fab_icongrid);
        // The share button is hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.fab_share).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid holds 15 icons, and label 10 is the app's own title.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("Hipster Wallpapers", grid.getAdapter().getItem(10));
        toggle.performClick();
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void wallpaperButtonHandsTheImageToSetAsAndTheResultCleansUp() throws Exception {
        View screen = openFirstImage();
        // A temp file from an earlier run; the successful result must delete it.
        File leftover = new File(activity.getFilesDir(), "tmpwallpaperabcde.jpg");
        assertTrue(leftover.createNewFile());
        screen.findViewById(R.id.fab_wallpaper).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The set-as intent is wrapped in a chooser. Its data is a content uri under the app's
        // FileProvider authority, named tmpwallpaper plus five hex digits.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());
        assertEquals("com.hipsterwallpaperslaland.provider", setAs.getData().getAuthority());
        assertTrue(setAs.getData().getLastPathSegment().matches("tmpwallpaper[0-9a-f]{5}\\.jpg"));
        // Masks to the two grant flags, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Opening the stream shows that the provider resolves the uri to a real file, which
        // depends on the FileProvider cache being cleared in AppTest.
        assertNotNull(activity.getContentResolver().openInputStream(setAs.getData()));

        // A RESULT_OK answer to the chooser leads to the success snackbar and to removal of the
        // leftover file.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        waitFor(() -> showsText("Wallpaper has been set."));
        assertFalse(leftover.exists());
    }

    @Test
    public void cardMenuWallpaperItemSetsTheCardsImage() throws Exception {
        launch();
        // The card menu path writes its temp image to the external files directory.
        clickCardMenuItem(1, "Set as wallpaper");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(activity.getExternalFilesDir("").list()[0].startsWith("tmpwallpaper"));
    }

    @Test
    public void anImageThatCannotLoadIsNotSet() throws Exception {
        launch();
        // Posting the event directly skips the UI. The url cannot load, so an error snackbar is
        // expected and no chooser is started.
        EventBus.getDefault().post(new setWallpaperEvent("https://missing.example/none.png", "none"));
        waitFor(() -> showsText("Unable to set wallpaper, sorry! :("));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
