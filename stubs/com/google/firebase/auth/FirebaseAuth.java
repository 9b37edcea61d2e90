package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth (sign-in can't be had here): a credential with a token signs a user
 * in on this machine; one without a token is refused. Results come as play-services Tasks.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any non-empty token signs in without being checked, and the task's result is the user rather
     * than the SDK's AuthResult.
     */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        if (credential.getToken() == null || credential.getToken().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no token"));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult((Object) currentUser);
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * No listener is ever added here, so there is nothing to remove.
     */
    public void removeAuthStateListener(AuthStateListener listener) {
    }
}
