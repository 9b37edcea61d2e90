/*
 * Base class for the app's Robolectric tests. Before each test it starts StubServer and wipes
 * static state that would otherwise carry over from one test to the next. After each test it tears
 * down the activity and logs out of Facebook and Firebase. Subclasses call launch() first, since
 * logIn and clickCardMenuItem read the activity field it sets. waitFor and settle are how tests
 * let time pass: both pump the main looper while real threads get to run.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in servers and MainActivity as the launcher does, and gives each test fresh
 * app singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Null until launch() is called; stopActivity checks for that.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // Nulls the static instance fields, so no test sees an RoflService or VoteService object
        // from an earlier test.
        setStatic(RoflService.class, "roflService", null);
        // Set by reflection, so PAGE_SIZE must stay a non-final static int; Field.set throws on
        // static final fields.
        setStatic(RoflService.class, "PAGE_SIZE", 4);
        setStatic(VoteService.class, "voteService", null);
        // Each test has its own files directories, which FileProvider would otherwise remember.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A snackbar left on screen by an earlier test's activity would hold back the next ones.
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
    }

    @After
    public void stopActivity() {
        if (controller != null) {
            // Runs the rest of the lifecycle in order, so the activity's pause, stop and destroy
            // handlers finish before the next test.
            controller.pause().stop().destroy();
        }
        // Login state lives in these SDK singletons, not in the activity, so it has to be cleared
        // here.
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Taps the guest menu's login button and answers the request for Facebook.
     */
    protected void logIn(String userId, String name, String token) throws Exception {
        activity.findViewById(R.id.authButton).performClick();
        // The login button must start an activity for result with the Facebook login action; the
        // assertion fails early if it does not.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, request.intent.getAction());
        // The answer carries user_id, name and token extras; an empty token makes the later
        // Firebase sign-in fail, which LoginTest relies on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("user_id", userId).putExtra("name", name).putExtra("token", token));
        // Runs whatever the result handler posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the card menu of the list's card at position and picks the item with the title.
     */
    protected void clickCardMenuItem(int position, String title) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).findViewById(R.id.moreButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card menu opens as a popup in its own window, outside the activity's view tree, so
        // every root view registered with WindowManagerGlobal is searched.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : (List<?>) views.get(WindowManagerGlobal.getInstance())) {
            ListView menu = (ListView) FeedTest.find((View) root, ListView.class, null);
            // menu is null for roots that hold no ListView; those are skipped.
            for (int i = 0; menu != null && i < menu.getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof MenuItem && title.equals(((MenuItem) item).getTitle().toString())) {
                    menu.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("No card menu item " + title);
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline: the loop ends when the condition holds, or with an AssertionError
        // after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // idleFor moves the looper clock 10 ms ahead and runs what is then due, so delayed
            // posts and animations progress; the sleep lets background threads such as network
            // calls finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper for a while, for what must not happen.
     */
    protected static void settle(long millis) throws Exception {
        // The condition is only the deadline, so settle(1000) pumps the looper about 100 times and
        // returns; millis above 20000 would time out inside waitFor.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
