/*
 * Static helpers for screen changes: one puts a fragment into the coordinatorLayoutView container
 * in a single back-stack transaction, and the other shows or hides the support action bar, fading
 * the toolbar first when it can.
 */
package com.fenvitec.tpimageapplibrary.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.fenvitec.tpimageapplibrary.R;

public class FragmentUtils {
    public static void showFragment(final String stackName,
                                    final Fragment fragment,
                                    final Boolean replace,
                                    final FragmentManager sfm,
                                    final Integer in,
                                    final Integer out,
                                    final Context context
    ) {
        final FragmentTransaction ft = sfm.beginTransaction();
        // Added before add or replace so that back undoes the whole transaction.
        ft.addToBackStack(stackName);
        if (replace) {
            // Replace removes the container's current fragments and tags the new one with
            // stackName; no custom animations are set here.
            ft.replace(R.id.coordinatorLayoutView, fragment, stackName);
        } else {
            // The same in and out ids serve for entering and for popping on back; neither may be
            // null, as both are unboxed to int.
            ft.setCustomAnimations(in, out, in, out);
            ft.add(R.id.coordinatorLayoutView, fragment);
        }
        // Commits even after the activity state is saved, so the change may be lost on restore
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    public static void showHideOriginalToolbar(final Boolean show,
                                               final Toolbar toolbar,
                                               final ActionBar supportActionbar,
                                               final Boolean showHideAnimations) {
        if (show) {
            // withEndAction needs Jelly Bean, so older devices, a null toolbar or disabled
            // animations show the bar at once.
            if (toolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && showHideAnimations) {
                toolbar.animate().alpha(1f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        supportActionbar.show();
                    }
                });
            } else {
                supportActionbar.show();
            }
        } else {
            if (toolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && showHideAnimations) {
                // Fades out over 250 ms and hides the bar only when the fade ends.
                toolbar.animate().alpha(0f).setDuration(250).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        supportActionbar.hide();
                    }
                });

            } else {
                supportActionbar.hide();
            }
        }
    }
}
