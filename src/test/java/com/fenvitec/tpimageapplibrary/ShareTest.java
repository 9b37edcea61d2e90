/*
 * Checks sharing from MainActivity. createDynamicLink builds a long link on the app's link domain,
 * carrying the post, title and image as query parameters. The card menu's Share entry turns that
 * into a short link and sends it through a chooser. deepLink resolves a short link back through
 * FirebaseDynamicLinks, so each test can check that it leads to POST. Sharing on Facebook first
 * needs a signed-in user, then goes out as a ShareDialog activity request whose result code
 * decides whether the success message shows.
 */
package com.fenvitec.tpimageapplibrary;

import static com.fenvitec.tpimageapplibrary.FeedTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sharing a card as a dynamic link, to any app or to Facebook, and reading incoming links.
 */
public class ShareTest extends AppTest {
    /**
     * The post link of card 0, which both share paths must resolve back to.
     */
    private static final String POST = "https://feed-five.example/img/w101.png";

    /**
     * True while some TextView anywhere in the activity window's view tree shows this text.
     */
    private boolean showsText(String text) {
        return find(activity.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /**
     * Passes the link in as a VIEW intent, the way an incoming link arrives, waits for the task,
     * then returns the link it carries. getResult throws if the task failed.
     */
    private Uri deepLink(Uri link) throws Exception {
        Task<PendingDynamicLinkData> data = FirebaseDynamicLinks.getInstance().getDynamicLink(new Intent(Intent.ACTION_VIEW, link));
        waitFor(data::isComplete);
        return data.getResult().getLink();
    }

    @Test
    public void longLinkCarriesTheDomainPostTitleAndImage() {
        Uri link = Uri.parse(launch().createDynamicLink("https://img.example/full.png", "Title", "https://post.example/1"));
        assertEquals("hipsterwallpaperslaland.links.example", link.getHost());
        assertEquals("https://post.example/1", link.getQueryParameter("link"));
        assertEquals("Title", link.getQueryParameter("st"));
        assertEquals("https://img.example/full.png", link.getQueryParameter("si"));
    }

    @Test
    public void shareOpensTheChooserWithTheShortLinkThatLeadsBackToThePost() throws Exception {
        launch();
        clickCardMenuItem(0, "Share");
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, " - " and the short link. For this card the title reads as
        // "null".
        assertTrue(text, text.startsWith("null - https://hipsterwallpaperslaland.links.example/"));
        // The progress message must be gone by the time the chooser is started.
        assertTrue(!showsText("Preparing link ..."));
        assertTrue(FirebaseAnalytics.getInstance(activity).getLoggedEvents().contains("share_image"));

        Uri shortLink = Uri.parse(text.substring("null - ".length()));
        assertEquals(POST, deepLink(shortLink).toString());
        // An incoming link is read on start without failing.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, shortLink)).setup().pause().stop().destroy();
    }

    @Test
    public void aLinkThatCannotBeMadeIsNotShared() throws Exception {
        launch();
        // An empty first argument can't become a dynamic link: the error text shows, the progress
        // text goes away and no activity is started.
        activity.shareItemViaDynamicLink("", "title", POST, "share");
        waitFor(() -> showsText("Unable to share this.") && !showsText("Preparing link ..."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookShareNeedsASignedInUserThenPostsThroughTheShareDialog() throws Exception {
        launch();
        clickCardMenuItem(0, "Share on Facebook");
        // With no signed-in user only this message appears and no share request is made.
        waitFor(() -> showsText("Please login to Facebook first"));

        logIn("1234", "Ada Lovelace", "token-1234");
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        clickCardMenuItem(0, "Share on Facebook");
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent share = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        assertEquals(POST, deepLink(share.getData()).toString());
        // A cancelled result shows no success message, even after the main looper has run. Only
        // RESULT_OK shows it.
        shadow.receiveResult(share, Activity.RESULT_CANCELED, null);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(!showsText("Successfully posted on Facebook"));
        shadow.receiveResult(share, Activity.RESULT_OK, null);
        waitFor(() -> showsText("Successfully posted on Facebook"));
    }
}
