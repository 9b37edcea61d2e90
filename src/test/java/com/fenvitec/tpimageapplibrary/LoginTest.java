/*
 * Runs the login flows through the sliding menu: a Facebook answer with a token, which also signs
 * in to Firebase; cancelled and empty answers; an empty token that Firebase rejects; and logout
 * through a confirm dialog. AppTest.logIn supplies the Facebook answer, and MainActivity.userId is
 * read as a static to see who is logged in.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Facebook login from the sliding menu, Firebase sign-in, and logout.
 */
public class LoginTest extends AppTest {
    private String menuHeader() {
        return ((TextView) activity.findViewById(R.id.menuUsernameFromFacebook)).getText().toString();
    }

    @Test
    public void answeredLoginShowsTheUsersMenuAndSignsInToFirebase() throws Exception {
        launch();
        logIn("1234", "Ada Lovelace", "token-1234");
        // Firebase sign-in completes later, so the menu checks follow this wait.
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // The user_id extra becomes the numeric userId.
        assertEquals(1234, MainActivity.userId);
        assertEquals("Ada Lovelace", menuHeader());
        // For a logged-in user the login button is gone from the menu, and the menu list has one
        // entry.
        assertNull(activity.findViewById(R.id.authButton));
        assertEquals(1, ((ListView) activity.findViewById(R.id.menuListView)).getAdapter().getCount());
        ImageView picture = (ImageView) activity.findViewById(R.id.menuPictureFromFacebook);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void cancelledOrRefusedLoginLogsNobodyIn() throws Exception {
        launch();
        activity.findViewById(R.id.authButton).performClick();
        // Neither a cancel nor an OK without data may log anyone in; userId stays 0.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.authButton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(Profile.getCurrentProfile());
        assertEquals(0, MainActivity.userId);
        assertNotNull(activity.findViewById(R.id.authButton));
    }

    @Test
    public void failedFirebaseSignInLogsOutToTheGuestMenu() throws Exception {
        launch();
        // An empty token makes the Firebase sign-in fail, after which the app logs out of Facebook
        // and returns to the guest menu.
        logIn("1234", "Ada Lovelace", "");
        waitFor(() -> activity.findViewById(R.id.authButton) != null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Log in with Facebook to vote on Hipster Wallpapers", menuHeader());
    }

    @Test
    public void logoutAsksFirstThenShowsTheGuestMenu() throws Exception {
        launch();
        logIn("1234", "Ada Lovelace", "token-1234");
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);

        activity.findViewById(R.id.logoutButton).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you wish to logout?", dialog.getContentView().getText().toString());
        // Declining keeps the user logged in; the positive button is what logs out.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1234, MainActivity.userId);
        assertEquals("Ada Lovelace", menuHeader());

        activity.findViewById(R.id.logoutButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Logout resets userId to 0 and clears both the Facebook profile and the Firebase user.
        assertEquals(0, MainActivity.userId);
        assertNull(Profile.getCurrentProfile());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(activity.findViewById(R.id.authButton));
    }
}
