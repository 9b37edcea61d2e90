/*
 * Checks smaller public pieces through a launched MainActivity: the MoPub adapter around the card
 * list, the generated binding classes, FragmentUtils, bitmapToUriConverter, and how
 * AssetListAdapter binds items of each kind. Private state such as assetsAdapter and loadedAds is
 * read by reflection, so renaming those fields breaks this test. The bind helper reuses one holder
 * for several items, to show that binding an item resets what the item before it set.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.adapter.AssetListAdapter;
import com.fenvitec.tpimageapplibrary.databinding.ListAdLayoutBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetArticleBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetBinding;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.util.FragmentUtils;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Native ads, data binding, FragmentUtils, bitmapToUriConverter and the list's item kinds.
 */
public class PublicCallsTest extends AppTest {
    @Test
    public void nativeAdAdapterShowsExactlyTheAppsCardsAndCountsLoadedAds() throws Exception {
        launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        // The RecyclerView's adapter is MoPub's wrapper, so the item ids and counts below are read
        // through it.
        assertEquals(MoPubRecyclerAdapter.class, list.getAdapter().getClass());
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 0);
        assertEquals(101, list.getAdapter().getItemId(0));
        // Two ad loads are reported. The app's adapter counts them, while the list keeps exactly
        // the eight feed cards.
        activity.onAdLoaded(0);
        activity.onAdLoaded(3);
        Field assets = activity.getClass().getDeclaredField("assetsAdapter");
        assets.setAccessible(true);
        Field loadedAds = AssetListAdapter.class.getDeclaredField("loadedAds");
        loadedAds.setAccessible(true);
        assertEquals(2, loadedAds.get(assets.get(activity)));
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void bindingClassesGiveTypedViewsOfTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(launch());
        ListAssetBinding asset = ListAssetBinding.inflate(inflater, null, false);
        assertEquals(R.id.headline, asset.headline.getId());
        assertEquals(R.id.imageViewProgress, asset.imageViewProgress.getId());
        assertEquals(R.id.happyButton, asset.happyButton.getId());
        ListAssetArticleBinding article = ListAssetArticleBinding.inflate(inflater);
        assertEquals(R.id.headline, article.headline.getId());
        assertEquals(R.id.imageView, article.imageView.getId());
        assertEquals(R.id.imageViewProgress, article.imageViewProgress.getId());
        // Each binding class is inflated through a different overload: with a null parent, with no
        // parent, and with a parent but not attached.
        ListAdLayoutBinding ad = ListAdLayoutBinding.inflate(inflater, new FrameLayout(activity), false);
        assertEquals(R.id.ad_privacy, ad.adPrivacy.getId());
        assertEquals(R.id.ad_headline_sponsored, ad.adHeadlineSponsored.getId());
        // Both the root of an already made binding and a bare FrameLayout must be refused, with a
        // message starting "view tag isn't correct".
        for (View untagged : Arrays.asList(asset.getRoot(), new FrameLayout(activity))) {
            try {
                ListAssetBinding.bind(untagged);
                fail("bound a view without the layout's tag");
            } catch (RuntimeException expected) {
                assertTrue(expected.getMessage().startsWith("view tag isn't correct"));
            }
        }
    }

    @Test
    public void showFragmentAddsOrReplacesOnTheBackStackAndToolbarShowsAndHides() throws Exception {
        launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment first = new Fragment();
        // first is shown with enter and exit animations and second without. After both, two
        // back-stack entries exist, first is no longer added, and second occupies
        // coordinatorLayoutView under its tag.
        FragmentUtils.showFragment("first", first, false, fragments, R.anim.fade_in, R.anim.scale_and_fade_out, activity);
        // Commits run later unless pending transactions are executed.
        fragments.executePendingTransactions();
        Fragment second = new Fragment();
        FragmentUtils.showFragment("second", second, true, fragments, null, null, activity);
        fragments.executePendingTransactions();
        assertEquals(2, fragments.getBackStackEntryCount());
        assertFalse(first.isAdded());
        assertEquals(second, fragments.findFragmentById(R.id.coordinatorLayoutView));
        assertEquals(second, fragments.findFragmentByTag("second"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Hiding with a null toolbar hides only the action bar.
        FragmentUtils.showHideOriginalToolbar(false, null, activity.getSupportActionBar(), true);
        assertFalse(activity.getSupportActionBar().isShowing());
        FragmentUtils.showHideOriginalToolbar(true, toolbar, activity.getSupportActionBar(), true);
        // With a toolbar the change is animated through its alpha, so the test waits for the end
        // values 1 and 0.
        waitFor(() -> activity.getSupportActionBar().isShowing() && toolbar.getAlpha() == 1f);
        FragmentUtils.showHideOriginalToolbar(false, toolbar, activity.getSupportActionBar(), true);
        waitFor(() -> !activity.getSupportActionBar().isShowing() && toolbar.getAlpha() == 0f);
    }

    @Test
    public void bitmapToUriConverterWritesATemporaryJpegInTheFilesDirectory() {
        // Returns a file uri to a new, non-empty JPEG in getFilesDir, named tmpwallpaper plus five
        // hex digits with a .jpeg extension.
        Uri uri = launch().bitmapToUriConverter(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals("file", uri.getScheme());
        File file = new File(uri.getPath());
        assertEquals(activity.getFilesDir(), file.getParentFile());
        assertTrue(file.getName().matches("tmpwallpaper[0-9a-f]{5}\\.jpeg"));
        assertTrue(file.length() > 0);
    }

    /**
     * Binds the items in turn to one holder, as the list does when it recycles a card.
     */
    private View bind(String appType, RoflItem... items) {
        AssetListAdapter adapter = new AssetListAdapter(Arrays.asList(items), activity, activity.getSupportFragmentManager(), appType);
        AssetListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        for (int i = 0; i < items.length; i++) {
            // Every item is bound to the same holder in turn, so the returned view shows the last
            // item after the earlier bindings.
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    @Test
    public void itemsShowByKind() throws Exception {
        launch();
        // Timestamps are in seconds; one hour back renders as "1 hour ago".
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        View gif = bind("image", new RoflItem("A gif", "u", 1, 5, hourAgo, RoflItem.Filetype.gif, "t",
                "s", "http://feed-one.example/img/9-1280.png", 0));
        assertEquals("1 hour ago", ((TextView) gif.findViewById(R.id.timestamp)).getText().toString());
        assertEquals("5 views", ((TextView) gif.findViewById(R.id.views)).getText().toString());
        ImageView image = (ImageView) gif.findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() != null);

        // The article app type uses the list_asset_article layout, recognised by its root tag, and
        // its views field shows the item's second constructor argument instead of a view count.
        View article = bind("article", new RoflItem("News", "publisher.example", 2, -1, hourAgo, RoflItem.Filetype.article, "t", "s", "f", 2));
        assertEquals("layout/list_asset_article_0", article.getTag());
        assertEquals(View.VISIBLE, article.findViewById(R.id.views).getVisibility());
        assertEquals("publisher.example", ((TextView) article.findViewById(R.id.views)).getText().toString());

        // A view count of -1 hides the views field.
        RoflItem uncounted = new RoflItem("Photo", "u", 3, -1, hourAgo, RoflItem.Filetype.other, "t", "s", "f", 1);
        View noViews = bind("image", uncounted);
        assertEquals(View.GONE, noViews.findViewById(R.id.views).getVisibility());
        // Binding a counted item after an uncounted one must make the field visible again, showing
        // "9 views".
        View recycled = bind("image", uncounted, new RoflItem("Photo", "u", 4, 9, hourAgo, RoflItem.Filetype.other, "t", "s", "f", 1));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.views).getVisibility());
        assertEquals("9 views", ((TextView) recycled.findViewById(R.id.views)).getText().toString());
    }
}
