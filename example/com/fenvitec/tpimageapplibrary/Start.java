/*
 * Boots the app under Robolectric on a 360×640 dp screen with StubServer answering its requests,
 * then waits until the first card holds a decoded bitmap before reading anything. It then prints
 * the toolbar title, the sliding menu header, the adapter's item count and each laid-out card's
 * item id and image state. Last, it renders the whole window into a bitmap. Nothing is asserted;
 * the output is for a person to read.
 */
package com.fenvitec.tpimageapplibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start here: Robolectric plays the device. Launches MainActivity as the launcher does,
 * lets the first page of wallpapers load, prints what the screen shows and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Test
    public void start() throws Exception {
        // The server is started before the activity is built, because setup() takes the activity
        // through create, start and resume in one call.
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        // Only laid-out cards count here, since getChildCount gives attached views, not the
        // adapter size. A BitmapDrawable means the first image has actually decoded.
        AppTest.waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        // Lets Picasso's fade-in finish.
        AppTest.settle(1000);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Menu header: " + ((TextView) activity.findViewById(R.id.menuUsernameFromFacebook)).getText());
        System.out.println("List: " + list.getAdapter().getItemCount() + " cards");
        // Iterates attached children, so cards off screen are not listed; child i is read as
        // adapter position i, which holds while the list is at its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.imageView);
            System.out.println("  card " + i + ": item " + list.getAdapter().getItemId(i) + ", image "
                    + (image.getDrawable() == null ? "loading" : "shown"));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size, and drawing the decor view captures
        // the toolbar as well as the list.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
