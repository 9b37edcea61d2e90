/*
 * Exercises votes from both ends: clicking a card's thumbs as a guest or after logIn, loading a
 * user's votes through VoteService, and the AsyncVoter and AsyncVoteDownloader tasks against
 * VoteService.KOALA_BACKEND or a local HttpServer. Button state is checked by comparing bitmaps
 * with drawable resources, and downloads are awaited through a callback that fills an
 * AtomicReference. VoteService is reached through getInstance, so within a test its registered
 * callback and the effect of an earlier load carry over to later calls.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.async.AsyncVoteDownloader;
import com.fenvitec.tpimageapplibrary.async.AsyncVoter;
import com.fenvitec.tpimageapplibrary.async.VoteRequest;
import com.fenvitec.tpimageapplibrary.model.VoteItem;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Voting on a card, and the user's votes loading into the list, against the stand-in vote backend.
 */
public class VoteTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits until the list has laid out a child at this position, then finds the button inside it.
     * Positions are child indexes, so they match card indexes only while the list sits at the top.
     */
    private ImageButton cardButton(int position, int id) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        waitFor(() -> list.getChildCount() > position);
        return (ImageButton) list.getChildAt(position).findViewById(id);
    }

    /**
     * Compares pixels rather than drawable objects, because the button's drawable and a fresh
     * resource lookup are different instances. Both casts expect bitmap drawables, and a button
     * with no drawable fails with a NullPointerException.
     */
    private boolean shows(ImageButton button, int drawable) {
        Drawable expected = ResourcesCompat.getDrawable(context.getResources(), drawable, null);
        return ((BitmapDrawable) button.getDrawable()).getBitmap().sameAs(((BitmapDrawable) expected).getBitmap());
    }

    /**
     * The end point and user id go in as strings. If the downloader never calls back, the
     * reference stays null and the wait never succeeds.
     */
    private HashMap<String, VoteItem> download(String endPoint, long userId) throws Exception {
        AtomicReference<HashMap<String, VoteItem>> votes = new AtomicReference<>();
        new AsyncVoteDownloader(context, votes::set).execute(endPoint, String.valueOf(userId));
        waitFor(() -> votes.get() != null);
        return votes.get();
    }

    @Test
    public void votingWithoutAUserAsksToLogInAndOpensTheMenu() throws Exception {
        launch();
        // As a guest, a vote click shows a toast and makes the login button's grandparent visible,
        // which is the menu that holds it.
        cardButton(0, R.id.happyButton).performClick();
        assertEquals("You must login first \n before you can vote.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.authButton).getParent().getParent()).getVisibility());
    }

    @Test
    public void loggedInVoteIsPostedAndStoredAndTheThumbsChange() throws Exception {
        launch();
        logIn("4321", "Ada Lovelace", "token-4321");
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        ImageButton happy = cardButton(0, R.id.happyButton);
        ImageButton sad = cardButton(0, R.id.sadButton);
        // Only one thumb is lit at a time. The sad vote lights sad, then the happy vote lights
        // happy and turns sad back to plain.
        sad.performClick();
        assertTrue(shows(sad, R.drawable.thumb_down_voted) && shows(happy, R.drawable.thumb_up));
        happy.performClick();
        assertTrue(shows(happy, R.drawable.thumb_up_voted) && shows(sad, R.drawable.thumb_down));
        // Checked against the backend itself and polled, because posting happens in the
        // background. The stored vote for item 101 is the last one, positive.
        waitFor(() -> "1".equals(download(VoteService.KOALA_BACKEND + "getallvotesforuser", 4321).get("101").getPositive()));
    }

    @Test
    public void loadedVotesShowOnTheCardsAlreadyShown() throws Exception {
        // Stores a negative (-1) vote by user 77 on item 102 before launch, so card 1 is first
        // drawn without it.
        assertTrue(new AsyncVoter().execute(new VoteRequest(4, 77, 102, -1, VoteService.KOALA_BACKEND)).get());
        launch();
        ImageButton sad = cardButton(1, R.id.sadButton);
        assertTrue(shows(sad, R.drawable.thumb_down));
        MainActivity.userId = 77;
        VoteService.getInstance().load(context, 77, "image");
        // Card 1 turns to voted after the load without the list being rebuilt, while card 0, which
        // has no vote, stays plain.
        waitFor(() -> shows(cardButton(1, R.id.sadButton), R.drawable.thumb_down_voted));
        assertTrue(shows(cardButton(0, R.id.sadButton), R.drawable.thumb_down));
    }

    @Test
    public void loadSkipsWallpapersGuestsAndASecondLoad() throws Exception {
        assertTrue(new AsyncVoter().execute(new VoteRequest(4, 78, 103, 1, VoteService.KOALA_BACKEND)).get());
        int[] calls = {0};
        VoteService.getInstance().setOnVotesLoadFinishedCallback(votes -> calls[0]++);
        // Of these three loads only the image load for a real user calls back: the wallpaper app
        // type and user 0 are skipped. getItems is keyed by long item ids, unlike the downloader's
        // map, which is keyed by strings.
        VoteService.getInstance().load(context, 78, "wallpaper");
        VoteService.getInstance().load(context, 0, "image");
        VoteService.getInstance().load(context, 78, "image");
        waitFor(() -> calls[0] == 1);
        assertEquals("1", VoteService.getInstance().getItems().get(103L).getPositive());
        // A repeat load for the same user is skipped too. After waiting a second the count is
        // still one.
        VoteService.getInstance().load(context, 78, "image");
        settle(1000);
        assertEquals(1, calls[0]);
    }

    @Test
    public void voterAndDownloaderReadTheBackendsAnswers() throws Exception {
        // A vote the backend can't read is refused.
        assertFalse(new AsyncVoter().execute(new VoteRequest(4, 1, 1, 1, VoteService.KOALA_BACKEND + "unknown/")).get());
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer backend = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        backend.createContext("/", exchange -> {
            // Of the four entries only 5 and 8 have both p and n. "6" is not an object and "7"
            // lacks n, so both are dropped and the map holds 2.
            byte[] body = "{\"d\": {\"5\": {\"p\": 1, \"n\": 0}, \"6\": \"bad\", \"7\": {\"p\": 0}, \"8\": {\"p\": 0, \"n\": 1}}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        try {
            HashMap<String, VoteItem> votes = download("http://localhost:" + backend.getAddress().getPort() + "/", 1);
            assertEquals(2, votes.size());
            assertEquals("1", votes.get("5").getPositive());
            assertEquals("1", votes.get("8").getNegative());
        } finally {
            backend.stop(0);
        }
        // A download that fails reports nothing, not an empty set of votes.
        int[] calls = {0};
        // Nothing is expected to listen on port 1, so the task's result is null. Idling the main
        // looper runs any pending callback, and the count stays 0.
        assertNull(new AsyncVoteDownloader(context, votes -> calls[0]++).execute("http://localhost:1/", "1").get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls[0]);
    }

    @Test
    public void voteButtonsChangeOnlyForAVoteCast() {
        ImageButton happy = new ImageButton(context);
        ImageButton sad = new ImageButton(context);
        // A value of 0 means no vote was cast. Neither button gets an image, so both drawables
        // stay null.
        VoteService.getInstance().updateVoteButtonsUi(0, happy, sad, context);
        assertEquals(null, happy.getDrawable());
        assertEquals(null, sad.getDrawable());
    }
}
