/*
 * Launches MainActivity as a guest and checks the start state: the app title on both the action
 * bar and the toolbar, a Facebook LoginButton, the menu header's login prompt and a RecyclerView
 * that already has an adapter.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void mainActivityOpensWithToolbarGuestMenuAndList() {
        launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Hipster Wallpapers", activity.getSupportActionBar().getTitle());
        assertEquals("Hipster Wallpapers", toolbar.getTitle());
        assertNotNull(activity.findViewById(R.id.authButton));
        assertEquals(LoginButton.class, activity.findViewById(R.id.authButton).getClass());
        // No user is logged in, so the header shows the login prompt instead of a name.
        TextView header = (TextView) activity.findViewById(R.id.menuUsernameFromFacebook);
        assertEquals("Log in with Facebook to vote on Hipster Wallpapers", header.getText().toString());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recylerview)).getAdapter());
    }
}
