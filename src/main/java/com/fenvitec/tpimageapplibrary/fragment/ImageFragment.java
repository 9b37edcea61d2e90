/*
 * Shows one image full-screen under its own toolbar and a floating action menu, then recolours the
 * status bar, toolbar and buttons from a palette taken from the loaded picture. newInstance stores
 * title, url and app type in the arguments bundle, and onCreateView reads them before it builds
 * the views. onViewCreated hides the host activity's action bar, and onDestroyView shows it again
 * with a fixed status bar colour. For the "wallpaper" app type the share and Facebook buttons are
 * hidden and an icon grid toggle button is shown. The wallpaper button posts an event that carries
 * the url and title.
 */
package com.fenvitec.tpimageapplibrary.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.florent37.picassopalette.PicassoPalette;
import com.squareup.picasso.Picasso;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.adapter.IconGridAdapter;
import com.fenvitec.tpimageapplibrary.event.setWallpaperEvent;
import com.fenvitec.tpimageapplibrary.util.ColorUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Create this through newInstance so that the arguments exist, because onCreateView dereferences
 * title and appType unconditionally.
 */
public class ImageFragment extends Fragment {
    private String url;
    private String title;
    private String appType;
    /**
     * Starts false to match a hidden grid, and flips on each press of fabIconGrid.
     */
    private Boolean isIconGridVisible=false;

    private AVLoadingIndicatorView coreLoadingIndicator;
    FloatingActionsMenu fabMultipeActions;
    FloatingActionButton fabWallpaper, fabFacebook, fabShare;
    private FloatingActionButton fabIconGrid;
    private GridView iconGrid;
    private IconGridAdapter iconGridAdapter;

    private TextView iconGridText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, since title, appType and url are all used further down in this method
        // and in the Picasso callback.
        readBundle(getArguments());
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.image_toolbar);
        // The literal string "null" is the title RoflItem gives to wallpaper items, so those show
        // the app name instead.
        if(title.equals("null")){
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        else{
            toolbar.setTitle(title);
        }
        toolbar.setTitleTextColor(Color.WHITE);


        // Back navigation goes through the activity's own back handling, so pressing the toolbar
        // arrow pops the fragment just as the system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
        // Kept final so the palette callback can tint this same drawable again with the swatch's
        // text colour.
        final Drawable upArrow = ContextCompat.getDrawable(getContext(), R.drawable.md_nav_back);
        upArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);



        final ImageView imageView = (ImageView) view.findViewById(R.id.ImageViewer);

        coreLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.core_image_loading_indicator);

        fabMultipeActions = (FloatingActionsMenu) view.findViewById(R.id.fab_multiple_actions);
        fabFacebook = (FloatingActionButton) view.findViewById(R.id.fab_facebook);
        fabShare = (FloatingActionButton) view.findViewById(R.id.fab_share);
        fabWallpaper = (FloatingActionButton) view.findViewById(R.id.fab_wallpaper);
        fabIconGrid = (FloatingActionButton) view.findViewById(R.id.fab_icongrid);
        iconGrid = (GridView) view.findViewById(R.id.icon_grid);
        iconGridText = (TextView) view.findViewById(R.id.icon_grid_text);
        // Runs after iconGrid is looked up, because it sets the adapter on that view.
        setupIconGrid();

        String[] indicators = {"BallScaleIndicator",
                "BallScaleMultipleIndicator", "BallPulseSyncIndicator", "BallBeatIndicator",
                "BallScaleRippleIndicator", "BallScaleRippleMultipleIndicator", "BallPulseIndicator",
                "BallGridPulseIndicator", "BallClipRotateIndicator", "BallClipRotatePulseIndicator"};
        // Picks one of the ten style names at random on every view creation: nextInt(10) returns 0
        // to 9, one index per name.
        coreLoadingIndicator.setIndicator(indicators[new Random().nextInt(indicators.length)]);
        coreLoadingIndicator.setVisibility(View.VISIBLE);
        coreLoadingIndicator.show();

        // Orange colours the menu until the palette arrives; the pressed state uses
        // ColorUtils.darker with factor 0.5.
        int defaultColor=getResources().getColor(R.color.rofl_orange);
        fabMultipeActions.setColorNormal(defaultColor);
        fabMultipeActions.setColorPressed(ColorUtils.darker(defaultColor,0.5f));

        // In wallpaper mode only the wallpaper and icon grid actions remain available.
        if(appType.equals("wallpaper")){
            fabShare.setVisibility(View.GONE);
            fabFacebook.setVisibility(View.GONE);
            fabIconGrid.setVisibility(View.VISIBLE);
        }
        // Click handlers are attached before the load starts, so the buttons work while the image
        // is still loading.
        setupFabOnClicks();
        // Picasso loads the url into imageView, and PicassoPalette builds a palette from the
        // loaded bitmap, fills the view background from it and then calls onPaletteLoaded.
        Picasso.with(getContext()).load(url)
                .into(imageView,PicassoPalette.with(url,imageView)
                        .use(4)
                        .intoBackground(imageView)
                        .intoCallBack(new PicassoPalette.CallBack() {
                            @Override
                            public void onPaletteLoaded(Palette palette) {
                                try {
                                    // The status bar colour can be set only from Lollipop on.
                                    // Below that, every palette recolouring in this block is
                                    // skipped, not just the status bar.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Palette.Swatch paletteSwatch = palette.getVibrantSwatch();
                                        // Falls back to the dominant swatch when the image has no
                                        // vibrant one.
                                        if (paletteSwatch == null) {
                                            paletteSwatch = palette.getDominantSwatch();
                                        }

                                        Window window = getActivity().getWindow();
                                        // setStatusBarColor takes effect only while the window
                                        // draws its own system bar backgrounds.
                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                        window.setStatusBarColor(ColorUtils.darker(paletteSwatch.getRgb(), 0.9f));
                                        toolbar.setTitleTextColor(paletteSwatch.getBodyTextColor());
                                        toolbar.setBackgroundColor(paletteSwatch.getRgb());
                                        // MULTIPLY with the swatch text colour replaces the
                                        // earlier white SRC_ATOP tint. The icon is set again so
                                        // the toolbar shows the retinted drawable.
                                        upArrow.setColorFilter(paletteSwatch.getBodyTextColor(), PorterDuff.Mode.MULTIPLY);
                                        toolbar.setNavigationIcon(upArrow);
                                        if(appType.equals("wallpaper")){
                                            if(iconGridAdapter!=null) {
                                                // Redraws the icon grid once the palette is known;
                                                // the adapter exists only after setupIconGrid has
                                                // run.
                                                iconGridAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        // One swatch colour drives every button. Each pressed
                                        // state is the same colour passed through
                                        // ColorUtils.darker with 0.5, and titled buttons take the
                                        // swatch text colour.
                                        int backgroundColor=paletteSwatch.getRgb();
                                        fabMultipeActions.setColorNormal(backgroundColor);
                                        fabMultipeActions.setColorPressed(ColorUtils.darker(backgroundColor,0.5f));

                                        fabIconGrid.setColorNormal(backgroundColor);
                                        fabIconGrid.setColorPressed(ColorUtils.darker(backgroundColor,0.5f));

                                        fabFacebook.setColorNormal(backgroundColor);
                                        fabFacebook.setColorPressed(ColorUtils.darker(backgroundColor,0.5f));
                                        fabFacebook.setTitleBackgroundColor(backgroundColor);
                                        fabFacebook.setTitleColor(paletteSwatch.getBodyTextColor());

                                        fabShare.setColorNormal(backgroundColor);
                                        fabShare.setColorPressed(ColorUtils.darker(backgroundColor,0.5f));
                                        fabShare.setTitleBackgroundColor(backgroundColor);
                                        fabShare.setTitleColor(paletteSwatch.getBodyTextColor());

                                        fabWallpaper.setColorNormal(backgroundColor);
                                        fabWallpaper.setColorPressed(ColorUtils.darker(backgroundColor,0.5f));
                                        fabWallpaper.setTitleBackgroundColor(backgroundColor);
                                        fabWallpaper.setTitleColor(paletteSwatch.getBodyTextColor());


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }));






        return view;
    }

    /**
     * Builds fifteen labels and fifteen image ids. The adapter pairs them by index, so adding or
     * removing an entry in one array needs the same change in the other. Index 10 pairs the app
     * name string with the launcher icon.
     */
    private void setupIconGrid() {


        String[] labels = {
                "Google",
                "Github",
                "Instagram",
                "Facebook",
                "Flickr",
                "Pinterest",
                "Quora",
                "Twitter",
                "Vimeo",
                "Youtube",
                getString(R.string.app_name),
                "Layout",
                "SoundCloud",
                "Reddit",
                "Angry Birds"
        };




        // Same order as labels, one drawable per label.
        int[] imageId = {
                R.drawable.google,
                R.drawable.github,
                R.drawable.instagram,
                R.drawable.facebook,
                R.drawable.flickr,
                R.drawable.pinterest,
                R.drawable.quora,
                R.drawable.twitter,
                R.drawable.vimeo,
                R.drawable.youtube,
                R.mipmap.ic_launcher,
                R.drawable.layout_instagram,
                R.drawable.soundcloud,
                R.drawable.reddit,
                R.drawable.angry_birds
        };

        iconGridAdapter = new IconGridAdapter(getActivity(), labels, imageId);
        iconGrid.setAdapter(iconGridAdapter);


    }

    /**
     * GONE removes the grid from layout rather than just hiding it. The stored flag makes the next
     * click do the opposite.
     */
    private void setFabIconGridVisibile(Boolean visible){
        if(visible)iconGrid.setVisibility(View.VISIBLE);
        else iconGrid.setVisibility(View.GONE);
        isIconGridVisible=visible;
    }

    private void setupFabOnClicks() {
        fabWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a setWallpaperEvent with the current url and title on the default
                // EventBus, then collapses the menu so it does not stay open over the image.
                EventBus.getDefault().post(new setWallpaperEvent(url,title));
                fabMultipeActions.collapse();
            }
        });
        fabIconGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFabIconGridVisibile(!isIconGridVisible);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is an AppCompatActivity with a support action bar. It is hidden while
        // this fragment shows its own toolbar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
        }
    }
    /**
     * The keys "url", "title" and "apptype" must match the ones readBundle reads.
     */
    public static ImageFragment newInstance(String title,String url,String appType) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("apptype", appType);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void readBundle(Bundle bundle) {
        // A null bundle leaves url, title and appType unset (null).
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            appType = bundle.getString("apptype");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Puts back a fixed darker orange in place of the palette colour set while the image was
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.rofl_orange_darker));

        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // A load still running would recolour the status bar after it was put back above.
        Picasso.with(getContext()).cancelRequest((ImageView) getView().findViewById(R.id.ImageViewer));
    }



}
