/*
 * Runs the main feed screen: it pages posts from RoflService into a RecyclerView, optionally
 * wrapped in a MoPub native-ad adapter, and lets the user refresh, vote, share through Firebase
 * Dynamic Links and set an image as wallpaper. Facebook login is exchanged for a Firebase sign-in,
 * and the resulting profile decides which sliding-menu layout is shown and sets the static userId,
 * where 0 means nobody is signed in. Loading flows through two RoflService callbacks registered in
 * setupBinding. The start callback shows the loader and arms a 3-second fallback timer, and the
 * finish callback appends items and posts an EventBus event that hides the loader on the main
 * thread. The setup order in onCreate matters, because later steps and the first data request rely
 * on views, adapters and callbacks built by earlier ones, and EventBus delivery is bound to
 * onStart and onStop.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.adapter.AssetListAdapter;
import com.fenvitec.tpimageapplibrary.event.newPostsAvailableEvent;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.event.setWallpaperEvent;
import com.fenvitec.tpimageapplibrary.fragment.ImageFragment;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.model.VoteItem;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.fenvitec.tpimageapplibrary.util.DebugConfig;
import com.fenvitec.tpimageapplibrary.util.FragmentUtils;
import com.fenvitec.tpimageapplibrary.widgets.CircularImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the native-ad listener so setupBinding can hand this activity to the MoPub adapter,
 * which then calls onAdLoaded and onAdRemoved here.
 */
public class MainActivity extends AppCompatActivity implements MoPubNativeAdLoadedListener  {


	/**
	 * Non-null only while a fallback timer is pending; the load-started callback starts a new one
	 * only when this is null, and the runnable clears it when it ends.
	 */
	private LongrunningProgressbar longrunningProgressbar;
	private ProfileTracker profileTracker;
	private FirebaseAuth.AuthStateListener mAuthListener;
	/**
	 * True from refreshPosts until either the delayed load-finished reset or the fallback timer
	 * clears it; the swipe listener ignores gestures while it is set.
	 */
	private boolean swiperefreshing;
	/**
	 * Static so other code can reach the one sliding menu built in setupSlidningMenu; showMenu and
	 * the toolbar navigation icon both toggle it.
	 */
	public static SlidingMenu menu;
	private LoginManager mFacebookLoginManager;
	private MaterialMenuDrawable materialMenu;
	public static MainActivity mainActivity;
	/**
	 * 0 means no signed-in user, and both vote handlers check for that value; setupFacebookUser
	 * sets it from the profile id and fbLogout sets it back to 0.
	 */
	public static long userId;
	public static String appId;
	/**
	 * Parsed in onCreate from the app_id string resource; Long.valueOf throws
	 * NumberFormatException if that resource is not a plain integer, which would end onCreate.
	 */
	public static long numericAppId;
	public static AppCompatActivity activity;
	private List<VoteItem> voteItems;
	/**
	 * Held in a field so the Target passed to Picasso in setImageWallpaper stays strongly
	 * referenced until its callback runs.
	 */
	private Target picassoTarget;
	private int oldConfigInt;
	private GridLayoutManager gridLayoutManager;
	private String appType;
	private AVLoadingIndicatorView core_loading_indicator;
	private MoPubView moPubView;
	/**
	 * Request code for the wallpaper chooser started in setImageWallpaper; onActivityResult
	 * matches on it to show the confirmation and delete temp files.
	 */
	private int SET_WALLPAPER_INTENT = 222;
	private AssetListAdapter assetsAdapter;
	private Integer loadedAds = 0;
	// Hash to hold all the posts
	Map<Long, RoflItem> roflItemsMap = new HashMap<Long, RoflItem>();

	/**
	 * Given to AssetListAdapter on construction; each add in the load-finished callback is
	 * followed by notifyItemInserted, and the clear in refreshPosts is preceded by
	 * notifyItemRangeRemoved.
	 */
	private List<RoflItem> roflItems = new ArrayList<>();
	private RecyclerView assetRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private CallbackManager mCallbackManager;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Runs the 2-second delayed UI reset after each load and the LongrunningProgressbar timer,
	 * keeping both sleeps off the main thread.
	 */
	ScheduledExecutorService executor = Executors.newScheduledThreadPool(20);

	private FirebaseAuth mAuth;
	/**
	 * Created in setupBinding with the service's current page number and reset by refreshPosts so
	 * paging starts over after a pull-to-refresh.
	 */
	private EndlessScrollListener endlessScrollListener;
	private int RESULT_SET_WALLPAPER = 3321;
	protected static final String TAG = MainActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static references are set first so code reached during the setup calls below can already
		// find this activity.
		mainActivity = this;
		appType = getResources().getString(R.string.app_type);
		Log.d(TAG, "IsDebug: "+DebugConfig.isDebug());
		Log.d(TAG, "AppType: "+ appType);
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The layout must be set before the setup methods below, because they find their views in
		// it.
		setContentView(R.layout.activity_rofl);
		// Lets the content lay out behind the status and navigation bars; the bars themselves stay
		// visible.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		RoflService.initContext(this);
		activity         = this;
		appId = getPackageName();
		numericAppId = Long.valueOf(getResources().getString(R.string.app_id));
		// Cleared on every create, so signed-in state is rebuilt from the current profile in
		// onStart rather than carried over.
		userId = 0;
		setupCache();
		setupFonts();
		// setupBinding runs before setupSwipeRefresh because a refresh touches
		// endlessScrollListener and assetsAdapter, and setupToolbar runs before setupSlidningMenu
		// because the menu's open and close listeners animate materialMenu.
		setupBinding(this);
		setupSwipeRefresh();
		setupToolbar();
		setupSlidningMenu();
		setupFacebook();
		setupDynamicLinkReciever();
		// Comes last so the RoflService load callbacks registered in setupBinding are in place
		// before the first page is requested.
		initFirstDataRequest(this, userId);
	}



	private void setupCache() {

	}

	private void setupDynamicLinkReciever() {
			// Reads any pending dynamic link carried by the launching intent; the success callback
			// receives null when the intent holds no link, and failures are only logged.
			FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						// Get deep link from result (may be null if no link is found)
						Uri deepLink = null;
						if (pendingDynamicLinkData != null) {
							deepLink = pendingDynamicLinkData.getLink();
						}

					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.w(TAG, "getDynamicLink:onFailure", e);
					}
				});
	}

	private void setupFonts() {
		// Sets Roboto Regular as the default font and R.attr.fontPath as the per-view override
		// attribute; the CalligraphyContextWrapper installed in attachBaseContext is what applies
		// this config.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Roboto-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);
	}



	/**
	 * Posted at the end of the load-finished callback; MAIN mode means the loader and adapter are
	 * touched on the UI thread whatever thread posted it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateRecycleViewEvent(onUpdateRecycleViewEvent event) {
		Log.d(TAG,"onUpdateRecycleViewEvent");
		// Events that arrive before setupBinding has created the adapter are ignored, which also
		// skips the core_loading_indicator lookup it made.
		if(assetsAdapter!=null) {
			core_loading_indicator.hide();
			assetsAdapter.notifyDataSetChanged();


		}
	}

	/**
	 * Each event shows its own indefinite snackbar; its SHOW action runs the same refreshPosts
	 * used by pull-to-refresh.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void newPostsAvailableEvent(newPostsAvailableEvent event) {
			Snackbar snack = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "New posts available.", Snackbar.LENGTH_INDEFINITE);

			snack.setAction("SHOW", new View.OnClickListener() {
				public void onClick(View v) {
					refreshPosts();
				}
			});
			snack.show();
	}

	/**
	 * Posted by the wallpaper item of the row popup menu with the post's share URL and title; logs
	 * set_wallpaper to analytics before starting the download.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setWallpaperEvent(setWallpaperEvent event) {
		Log.d(TAG,"setWallpaperEvent: "+ event.getUrl());
		Bundle params = new Bundle();
		params.putString("image_name", event.getTitle());
		params.putString("full_text", event.getUrl());
		mFirebaseAnalytics.logEvent("set_wallpaper", params);

		setImageWallpaper(event.getUrl());
	}

	@Override

	public void onStart() {
		super.onStart();
		// Register Eventbus
		EventBus.getDefault().register(this);
		// Rebuilds the side menu on every start; a null current profile gives the guest layout, a
		// present one the signed-in layout and vote loading.
		setupFacebookUser(Profile.getCurrentProfile());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistered in onStop, so the subscriber methods above only run while the activity is
		// started.
		EventBus.getDefault().unregister(this);
		if(mAuthListener != null) {
			mAuth.removeAuthStateListener(mAuthListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks RoflService to look for newer posts each time the activity returns to the
		// foreground.
		RoflService.getInstance().checkForNewPosts();

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		oldConfigInt = this.getChangingConfigurations();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded for every request code so the Facebook login button and the ShareDialog in
		// facebookShare get their results; both registered on this CallbackManager.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SET_WALLPAPER_INTENT) {

			Log.d(TAG,"resultCode: "+ resultCode);

			// Both a cancelled and an OK result are treated as a completed wallpaper set, and both
			// trigger cleanup.
			if(resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
				Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Wallpaper has been set.", Snackbar.LENGTH_LONG).show();

				// Cleanup tempWallpaper
				try{
					// The internal and the external files directories are scanned, as
					// setImageWallpaper writes to either. Any file whose path contains
					// "tmpwallpaper" is deleted, which matches the names built in
					// setImageWallpaper and bitmapToUriConverter.
					for (File directory : new File[]{this.getApplicationContext().getFilesDir(), getExternalFilesDir("")}) {
						// If getExternalFilesDir or listFiles gives null, the exception lands in
						// the catch below and stops the scan for any remaining directory.
						File[] fList = directory.listFiles();
						if(fList.length>0) {

							for (File file : fList) {
								if (file.getAbsolutePath().contains("tmpwallpaper")) {
									System.out.println("File found: " + file.getAbsolutePath());
									file.delete();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hands the package name and app type to RoflService, resets paging to the start and triggers
	 * a load; results arrive only through the callbacks set in setupBinding.
	 */
	private void initFirstDataRequest(Context context, long userId) {

		RoflService.getInstance().setAppId(MainActivity.appId);
		RoflService.getInstance().setAppType(appType);
		if(appType.equals("wallpaper")) {
		}
		RoflService.getInstance().resetPageCount();
		RoflService.getInstance().update();


	}


	/**
	 * Creates the CallbackManager that onActivityResult and facebookShare rely on and the
	 * FirebaseAuth instance used by sign-in, logout and the Facebook share check.
	 */
	private void setupFacebook() {

		mCallbackManager = CallbackManager.Factory.create();

		final LoginButton loginButton = (LoginButton) findViewById(R.id.authButton);
		// Asks only for email and public_profile read permissions on login.
		loginButton.setReadPermissions("email", "public_profile");

		// Callback registration
		loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// Updates the side menu at once from the profile, then exchanges the access token
				// for a Firebase sign-in, which updates the menu again when it completes.
				setupFacebookUser(Profile.getCurrentProfile());
				handleFacebookAccessToken(loginResult.getAccessToken());
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
			}
		});

		mAuth = FirebaseAuth.getInstance();

	}

	// Setup sliding menu for Facebook
	private void setupSlidningMenu() {
		// The menu starts with sliding disabled, so swipes on the content cannot open it; it opens
		// only through toggle or showMenu, and the listeners below enable sliding while it is open
		// so it can be swiped shut.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setFadeDegree(0.95f);
		menu.setFadeEnabled(true);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Attached at window level with the guest layout; setupFacebookUser later swaps the layout
		// with setMenu.
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.menu_guest);

		menu.setSlidingEnabled(false);

		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// Mirrors the menu state in the toolbar icon: arrow while open, burger while
				// closed.
				materialMenu.animateIconState(MaterialMenuDrawable.IconState.ARROW);
				menu.setSlidingEnabled(true);
			}
		});

		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				materialMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
				menu.setSlidingEnabled(false);
			}
		});
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setClickable(true);
		// A tap anywhere on the toolbar smoothly scrolls the feed back to the first row.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
			}
		});

		toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true animates the slide; toggling opens a closed menu and closes an open
				// one.
				menu.toggle(true);
			}
		});

		// Thin white icon that the sliding-menu listeners animate between burger and arrow.
		materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
		toolbar.setNavigationIcon(materialMenu);
	}

	private void scrollToTop() {
		// The view is looked up on each call, and a missing view makes the tap do nothing.
		RecyclerView recylerview = (RecyclerView) findViewById(R.id.recylerview);
		if(recylerview != null) {
			recylerview.smoothScrollToPosition(0);
		}
	}

	private void setupSwipeRefresh() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Avoid stacked fast refreshes
				if(!swiperefreshing) {
					refreshPosts();
				}
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The spinner travels from 0 to 100 pixels below the top edge, so it is not hidden
			// behind the toolbar drawn over the content.
			mSwipeRefreshLayout.setProgressViewOffset(false, 0, 100);
		}
	}

	/**
	 * Disables the swipe layout so no second gesture can start; the load-finished callback
	 * re-enables it and clears swiperefreshing two seconds after the new page arrives.
	 */
	private void refreshPosts() {
		mSwipeRefreshLayout.setEnabled(false);
		swiperefreshing = true;
		// Reset endless scrolling
		endlessScrollListener.reset();

		// The count is read before the clear, so with 30 rows shown the adapter is told positions
		// 0 to 29 are gone; the first page is then requested again from page zero.
		assetsAdapter.notifyItemRangeRemoved(0, roflItems.size());
		// Clean out items
		roflItems.clear();

		// Update
		RoflService.getInstance().resetPageCount();
		RoflService.getInstance().update();
	}

	private void showCoreLoader() {


		// Class names of AVLoadingIndicatorView styles, which setIndicator accepts by name; with
		// ten entries nextInt(10) yields 0 to 9, so a draw of 3 selects BallBeatIndicator.
		String[] loadingIndicators = {"BallScaleIndicator", "BallScaleMultipleIndicator", "BallPulseSyncIndicator",
		"BallBeatIndicator","BallScaleRippleIndicator", "BallScaleRippleMultipleIndicator","BallPulseIndicator","BallGridPulseIndicator", "BallClipRotateIndicator", "BallClipRotatePulseIndicator"};

		// Picks one of the indicator styles at random each time a load starts.
		core_loading_indicator.setIndicator(loadingIndicators[new Random().nextInt(loadingIndicators.length)]);
		core_loading_indicator.setVisibility(View.VISIBLE);
		core_loading_indicator.show();
	}


	/**
	 * Wires the feed: views, layout manager, endless scrolling, the item adapter with its optional
	 * ad wrapper, row click handlers and the two RoflService load callbacks. The parameter is this
	 * activity and serves as context for the ad adapter and the row popup menus.
	 */
	private void setupBinding(final MainActivity mainActivity) {
		core_loading_indicator = (AVLoadingIndicatorView) findViewById(R.id.core_loading_indicator);

		assetRecyclerView = (RecyclerView) findViewById(R.id.recylerview);
		assetRecyclerView.setHasFixedSize(true);
		// A zero change duration stops change notifications from cross-fading rows.
		assetRecyclerView.getItemAnimator().setChangeDuration(0);

		if(appType.contains("wallpaper")) {
			// Wallpaper apps keep 20 off-screen rows cached and use high-quality drawing cache for
			// their larger images.
			assetRecyclerView.setItemViewCacheSize(20);
			assetRecyclerView.setDrawingCacheEnabled(true);
			assetRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		}
		// use a grid layout manager for wallpapers, a linear one otherwise
		if(appType.contains("wallpaper")) {
			// A span count of 1 lays the grid out as a single column.
			gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
			assetRecyclerView.setLayoutManager(gridLayoutManager);
		} else {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
			assetRecyclerView.setLayoutManager(linearLayoutManager);
		}
		// Endless scroller
		endlessScrollListener = new EndlessScrollListener(RoflService.getInstance().getPageNumber());
		assetRecyclerView.addOnScrollListener(endlessScrollListener);


		assetsAdapter = new AssetListAdapter(roflItems, getApplicationContext(), getSupportFragmentManager(), appType);
		assetRecyclerView.setAdapter(assetsAdapter);

		// The ad wrapper is installed only when native_ad_id is non-empty; it then replaces
		// assetsAdapter as the recycler's adapter and wraps it.
		if(!getString(R.string.native_ad_id).equals("")) {

			final MoPubRecyclerAdapter myMoPubAdapter = new MoPubRecyclerAdapter(mainActivity, assetsAdapter);
			ViewBinder myViewBinder = new ViewBinder.Builder(R.layout.list_ad_layout)
					.titleId(R.id.ad_headline)
					.textId(R.id.ad_text)
					.privacyInformationIconImageId(R.id.ad_privacy)
					.mainImageId(R.id.ad_image)
					.build();
			FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
					new ViewBinder.Builder(R.layout.list_ad_layout)
							.titleId(R.id.ad_headline)
							.textId(R.id.ad_text)
							.mainImageId(R.id.ad_image)
							.privacyInformationIconImageId(R.id.ad_privacy)
							.build());
			MoPubStaticNativeAdRenderer myRenderer = new MoPubStaticNativeAdRenderer(myViewBinder);
			// Both renderers use list_ad_layout with the same view ids, so MoPub and Facebook
			// native ads fill one layout.
			myMoPubAdapter.registerAdRenderer(myRenderer);
			myMoPubAdapter.registerAdRenderer(facebookAdRenderer);

			// Optionally, we can specify any additional targeting information
			final RequestParameters mRequestParameters = new RequestParameters.Builder().keywords(getString(R.string.ad_keywords)).build();
			myMoPubAdapter.loadAds(getString(R.string.native_ad_id), mRequestParameters);
			// Makes this activity receive onAdLoaded, which refreshes the wrapped adapter and
			// marks an ad as loaded.
			myMoPubAdapter.setAdLoadedListener(this);
			assetRecyclerView.setAdapter(myMoPubAdapter);

		}

		assetsAdapter.setOnItemClickListener(new AssetListAdapter.ClickListener() {
			@Override
			public void onItemClick(long position, View v) {
				// The long given by the adapter is the key into roflItemsMap, which holds items by
				// id; a key not in the map gives null and getTitle below throws.
				RoflItem roflItem = roflItemsMap.get(position);
				// Log image click event
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(position));
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, roflItem.getTitle());
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Opens the full-size image in an ImageFragment under the tag TpFragment, fading
				// in and scaling out through FragmentUtils.
				Fragment fragment = ImageFragment.newInstance(roflItem.getTitle(), roflItem.getFullsize(), appType);
				FragmentUtils.showFragment("TpFragment", fragment, false, getSupportFragmentManager(), R.anim.fade_in, R.anim.scale_and_fade_out, getApplicationContext());

			}

			@Override
			public void onItemLongClick(long position, View v) {

			}

			@Override
			public void moreButtonOnClick(long position, View v) {
				PopupMenu popup = new PopupMenu(mainActivity, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.dropdownmenu, popup.getMenu());
				// Looked up once when the popup opens and kept final so the menu callback below
				// can use it.
				final RoflItem roflItem = roflItemsMap.get(position);

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						if(item.getItemId() == R.id.facebookshare) {
							// Facebook sharing needs a Firebase user; without one the tap logs a
							// roadblock event and shows a login hint instead.
							if (mAuth.getCurrentUser()==null) {
								mFirebaseAnalytics.logEvent("facebook_login_roadblock", null);
								Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Please login to Facebook first", Snackbar.LENGTH_LONG).show();
							} else {

								Bundle params = new Bundle();
								params.putString("image_name", roflItem.getTitle());
								params.putString("full_text", roflItem.getShareurl());
								mFirebaseAnalytics.logEvent("share_image_facebook", params);
								// Both share paths pass the share URL as link target, the title
								// and the full-size image URL for the preview; the last argument
								// picks the Facebook dialog here.
								shareItemViaDynamicLink(roflItem.getShareurl(), roflItem.getTitle(), roflItem.getFullsize(), "facebook");
							}
						} else if(item.getItemId() == R.id.menushare) {
							Bundle params = new Bundle();
							params.putString("image_name", roflItem.getTitle());
							params.putString("full_text", roflItem.getShareurl());
							mFirebaseAnalytics.logEvent("share_image", params);
							shareItemViaDynamicLink(roflItem.getShareurl(), roflItem.getTitle(), roflItem.getFullsize(), "share");
						}  else if(item.getItemId() == R.id.wallpaper) {
							// Goes through EventBus to setWallpaperEvent, which logs analytics and
							// hands the share URL to setImageWallpaper as the image to load.
							EventBus.getDefault().post(new setWallpaperEvent(roflItem.getShareurl(), roflItem.getTitle()));

						}
						// Returns true for every item, so the click counts as consumed even when
						// no branch matched.
						return true;
					}
				});

				popup.show();
			}

			@Override
			public void happyButtonOnClick(long position, ImageButton voteHappy, ImageButton voteSad) {
				// A userId of 0 opens the side menu with a login prompt instead of voting.
				if(userId == 0) {
					showMustLoginMessage();
				} else {
					// Log click event
					Bundle params = new Bundle();
					params.putString("image_id", Long.toString(roflItemsMap.get(position).getId()));
					mFirebaseAnalytics.logEvent("vote_positive", params);

					VoteService.getInstance().votePositive(roflItemsMap.get(position).getId());
					// The value 1 tells updateVoteButtonsUi this was a positive vote; the sad
					// handler passes -1.
					VoteService.getInstance().updateVoteButtonsUi(1, voteHappy, voteSad, getApplicationContext());
				}

			}


			@Override
			public void sadButtonOnClick(long position, ImageButton voteHappy, ImageButton voteSad) {
				if(userId == 0) {
					showMustLoginMessage();
				} else {
					// Log click event
					Bundle params = new Bundle();
					params.putString("image_id", Long.toString(roflItemsMap.get(position).getId()));
					mFirebaseAnalytics.logEvent("vote_negative", params);

					VoteService.getInstance().voteNegative(roflItemsMap.get(position).getId());
					VoteService.getInstance().updateVoteButtonsUi(-1, voteHappy, voteSad, getApplicationContext());
			}
			}
		});


		RoflService.getInstance().setOnLoadFinishedCallback(new Callback<List<RoflItem>>() {
			@Override
			public void call(List<RoflItem> roflItemsList) {
				Log.d(TAG, "setOnLoadFinishedCallback");
				// Scheduled two seconds out on the executor and then switched to the UI thread; it
				// stops the fallback timer and ends refresh mode.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(longrunningProgressbar != null) {
									longrunningProgressbar.exit();
								}
								swiperefreshing = false;

								mSwipeRefreshLayout.setRefreshing(false);
								mSwipeRefreshLayout.setEnabled(true);
							}
						});
					}
				};
				executor.schedule(runnable, 2, TimeUnit.SECONDS);

				for(RoflItem item : roflItemsList) {
					roflItemsMap.put(item.getId(), item);
					roflItems.add(item);
					// After each add the last position the adapter reports is announced; if it
					// reports 11 items after the add, position 10 is the inserted one.
					assetsAdapter.notifyItemInserted(assetsAdapter.getItemCount() - 1);
				}

				// The loader is hidden and a full rebind done through the main-thread EventBus
				// subscriber rather than here.
				EventBus.getDefault().post(new onUpdateRecycleViewEvent());
			}
		});

		RoflService.getInstance().setOnLoadStartedCallback(new Callback<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				Log.d(TAG, "setOnLoadStartedCallback");
				// Posted to the main looper so the indicator is changed on the UI thread whatever
				// thread RoflService calls this from.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showCoreLoader();
					}
				});
				// Only one fallback timer runs at a time; a load that starts while one is pending
				// shares it.
				if (longrunningProgressbar == null) {
					longrunningProgressbar = new LongrunningProgressbar();
					executor.execute(longrunningProgressbar);
				}
			}
		});

	}

	@Override
	public void onAdLoaded(int position) {
		Log.d(TAG,"Ad Loaded.");
		// The inserted ad position is not used; the whole list is rebound and the adapter is told
		// an ad has loaded.
		assetsAdapter.notifyDataSetChanged();
		assetsAdapter.setAdLoaded();

	}

	@Override
	public void onAdRemoved(int position) {

	}

	/**
	 * Logs the login roadblock, slides open the menu that holds the login button, and shows the
	 * custom toast.
	 */
	public void showMustLoginMessage() {
		mFirebaseAnalytics.logEvent("facebook_login_roadblock", null);

		menu.showMenu(true);
		showToast("You must login first \n before you can vote.", Toast.LENGTH_SHORT);
	}

	/**
	 * The Integer is unboxed into setDuration, so callers pass Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG and never null.
	 */
	public void showToast(String text, Integer toastDuration) {
		// Get the layout inflater
		LayoutInflater inflater = getLayoutInflater();

		// Inflate the layout
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.custom_toast_container));

		// Set custom text
		TextView tvtext = (TextView) layout.findViewById(R.id.text);
		tvtext.setText(text);

		// Create the toast
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(toastDuration);
		toast.setView(layout);
		toast.show();
	}

	public void fbLogout(View view) {
		// Asks for confirmation; only OK signs out of both Facebook and Firebase, zeroes userId
		// and rebuilds the guest menu, while cancel leaves everything as is.
		new MaterialDialog.Builder(this)
				.content("Are you sure you wish to logout?")
				.positiveText(android.R.string.ok)
				.negativeText(android.R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						LoginManager.getInstance().logOut();
						mAuth.signOut();

						userId = 0;
						setupFacebookUser(null);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// Cancelled
					}
				})
				.show();
	}

	private void handleFacebookAccessToken(final AccessToken token) {


		Log.d(TAG, "handleFacebookAccessToken:" + token);

		// The credential is built from the SDK's current access token, so it must be set by the
		// time the login callback runs.
		AuthCredential credential = FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());
		mAuth.signInWithCredential(credential)
				.addOnCompleteListener(this, new OnCompleteListener<Object>() {

					@Override
					public void onComplete(Task<Object> task) {
						if (task.isSuccessful()) {
							// Sign in success, update UI with the signed-in user's information
							Log.d(TAG, "signInWithCredential:success");
							setupFacebookUser(Profile.getCurrentProfile());
						} else {
							Log.w(TAG, "signInWithCredential:failure", task.getException());
							// On a failed Firebase sign-in the Facebook session is ended too and
							// the guest menu restored, so both logins end up in the same state.
							LoginManager.getInstance().logOut();
							setupFacebookUser(null);
						}
					}
				});
	}

	private void setupFacebookUser(Profile user) {

		// Both the argument and the SDK's current profile must be non-null for the signed-in
		// branch; passing null always gives the guest branch.
		if (user != null && Profile.getCurrentProfile()!= null) {

			// The layout is swapped first so the findViewById calls below find the views of the
			// layout just set.
			menu.setMenu(R.layout.menu);
			Log.i(TAG, "Facebook data fetched - initate votehandler");
			mFirebaseAnalytics.logEvent("votes_load", null);
			// The Facebook profile id becomes the numeric user id; Long.parseLong throws if it is
			// not purely digits.
			userId = Long.parseLong(Profile.getCurrentProfile().getId());
			// Vote state is loaded per user and app type as soon as the id is known, before any
			// vote button can be used.
			VoteService.getInstance().load(getApplicationContext(), userId, appType);

			TextView menuUsernameFromFacebook = (TextView) findViewById(R.id.menuUsernameFromFacebook);
			final CircularImageView menuPictureFromFacebook = (CircularImageView) this.findViewById(R.id.menuPictureFromFacebook);

			menuUsernameFromFacebook.setText(user.getName());


			try {
				Target mTarget = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						menuPictureFromFacebook.setImageBitmap(bitmap);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						menuPictureFromFacebook.setVisibility(View.GONE);

					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				};

				// Keep a strong reference so the target is not garbage collected
				menuPictureFromFacebook.setTag(mTarget);

				// Loads a 250 by 250 pixel profile picture; if the load fails the picture view is
				// hidden rather than left empty.
				Picasso.with(getApplicationContext())
						.load(Profile.getCurrentProfile().getProfilePictureUri(250,250))
						.into(mTarget);

			} catch (Exception e1) {
				menuPictureFromFacebook.setVisibility(View.GONE);
			}


			List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();

			HashMap<String, String> hm = new HashMap<>();
			hm.put("txt", "XX likes");
			// The icon is stored as a resource id string; SimpleAdapter reads a numeric string
			// bound to an ImageView as an image resource.
			hm.put("icon",Integer.toString(R.drawable.thumb_up) );
			aList.add(hm);

			ListView loggedinMenu = (ListView) findViewById(R.id.menuListView);

			// Binds each map's icon to menuImageView and txt to menuitemtext, in that order.
			SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.menu_list_item_layout,
					new String[]{"icon", "txt"}, new int[]{R.id.menuImageView, R.id.menuitemtext});

			loggedinMenu.setAdapter(adapter);

		} else {

			menu.setMenu(R.layout.menu_guest);
			TextView menuUsernameFromFacebook = (TextView) findViewById(R.id.menuUsernameFromFacebook);
			// The guest header is the facebookPromoHeader format string filled with the app name.
			menuUsernameFromFacebook.setText(String.format(getString(R.string.facebookPromoHeader), getString(R.string.app_name)));


			List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> hm = new HashMap<>();
			hm.put("txt", "Something else");
			hm.put("icon", Integer.toString(R.drawable.thumb_up));
			aList.add(hm);
			hm = new HashMap<>();
			hm.put("txt", "Settings");
			hm.put("icon", Integer.toString(R.drawable.settings));
			aList.add(hm);


			ListView guestMenu = (ListView) findViewById(R.id.guestListView);

			SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.menu_list_item_layout,
					new String[]{"icon", "txt"}, new int[]{R.id.menuImageView, R.id.menuitemtext});

			guestMenu.setAdapter(adapter);
		}
	}

	public boolean isUserLoggedIn() {
		return false;
	}

	public void showMenu() {
		// Toggles, so calling it while the menu is open closes it.
		menu.toggle(true);
	}


    public String createDynamicLink(String imageUrl, String Title, String url) {

		// Builds a long dynamic link locally without a network call: url is the target, the title
		// and imageUrl become the social preview, and the domain comes from
		// app_dynamic_link_domain.
		DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
							.createDynamicLink()
							.setLink(Uri.parse(url))
							.setDynamicLinkDomain(getResources().getString(R.string.app_dynamic_link_domain))
							.setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
									.setTitle(Title)
									.setImageUrl(Uri.parse(imageUrl))
									.build())
							.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
							.buildDynamicLink();

		String dynamicUrl = dynamicLink.getUri().toString();
		Log.d(TAG,"DyamicLink: "+dynamicUrl);
		return dynamicUrl;
	}

	/**
	 * Builds the long link, then asks Firebase to shorten it, which completes asynchronously; the
	 * indefinite snackbar stays until that task finishes either way.
	 */
	public void shareItemViaDynamicLink(String url, final String title, String fullsize, final String type) {

		final Snackbar preparingSnackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Preparing link ...", Snackbar.LENGTH_INDEFINITE);
		preparingSnackbar.show();

		FirebaseDynamicLinks.getInstance().createDynamicLink()
							.setLongLink(Uri.parse(createDynamicLink(fullsize, title, url)))
												.buildShortDynamicLink()
												.addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
													@Override
													public void onComplete(Task<ShortDynamicLink> task) {
														preparingSnackbar.dismiss();
														if (task.isSuccessful()) {
															// Short link created
															Uri shortLink = task.getResult().getShortLink();

															// Only the exact string share opens the system
															// chooser; any other type, such as facebook from the
															// row menu, opens the Facebook share dialog.
															if(type.equals("share")) {
																shareItem(shortLink.toString(), title);
															} else {
																facebookShare(shortLink.toString());
															}


														} else {
															// Error
															Log.d(TAG, "Share exception: "+task.getException());
															Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Unable to share this.", Snackbar.LENGTH_LONG).show();

														}
													}
												});
	}

    public void shareItem(String url, String title) {

		// Plain-text share whose text is the title and the link, for example My cat - followed by
		// the short link.
		Intent share = new Intent(Intent.ACTION_SEND);

		// Type of file to share
		share.setType("text/plain");

		share.putExtra(
				Intent.EXTRA_SUBJECT,
				"Picture shared from "+this.getText(R.string.app_name).toString());

		share.putExtra(Intent.EXTRA_TEXT, title+" - "+ url);

		// Show sharing dialog
		MainActivity.this.startActivity(Intent.createChooser(
				share,
				"Share picture from "+this.getText(R.string.app_name).toString()));
	}

	public void facebookShare(String url) {

		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url))
				.build();

		ShareDialog dialog = new ShareDialog(this);

		// Registered on the activity's CallbackManager, so the result comes back through
		// onActivityResult's forwarding; only success shows a message.
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {

				Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Successfully posted on Facebook", Snackbar.LENGTH_LONG).show();

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException e) {
				e.printStackTrace();
			}
		});
		dialog.show(content);
	}

	/**
	 * Downloads the image with Picasso, writes it as a temp JPEG and offers it through a Set As
	 * chooser; onActivityResult later deletes the temp files.
	 */
	public void setImageWallpaper(String image) {

		final Snackbar preparingSnackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Preparing image ...", Snackbar.LENGTH_INDEFINITE);
		preparingSnackbar.show();

		picassoTarget = new Target() {

			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

				preparingSnackbar.dismiss();

				try {

					Log.d(TAG, "Bitmap Loaded");
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);

					setAs.setType("image/jpg");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Quality 100 keeps the most detail at the cost of a larger temp file, since
					// the image is re-encoded as JPEG.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					// Keeps the first five characters of a UUID without dashes, so a UUID starting
					// 3f2a9c1e-... gives tmpwallpaper3f2a9.jpg; the tmpwallpaper prefix is what
					// the cleanup matches.
					String fileName = "tmpwallpaper" + UUID.randomUUID().toString().replaceAll("-", "").substring(0,5) + ".jpg";
					File f;
					// KitKat and older write to internal storage, newer versions to the app's
					// external files directory; cleanup scans both.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
						 f = new File(getFilesDir(), fileName);
					} else {
						 f = new File(getExternalFilesDir(""), fileName);
					}

					try {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();

					} catch (IOException e) {
						e.printStackTrace();
						// Handed to the failure message below rather than setting a partial file.
						throw e;
					}

					// getUriForFile throws if no FileProvider is registered under package name
					// plus .provider or its paths do not cover f; that exception reaches the catch
					// below and shows the failure message.
					setAs.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+".provider", f),"image/*");
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					setAs.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					setAs.putExtra("mimeType","image/*");
					// Started for a result so onActivityResult, matching SET_WALLPAPER_INTENT, can
					// confirm and remove the temp file.
					startActivityForResult(Intent.createChooser(setAs, "Set As"), SET_WALLPAPER_INTENT);

				} catch (Exception wError) {

					wError.printStackTrace();
					Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Unable to set wallpaper, sorry! :(", Snackbar.LENGTH_LONG).show();

				}
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				preparingSnackbar.dismiss();
				Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Unable to set wallpaper, sorry! :(", Snackbar.LENGTH_LONG).show();

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};

			Picasso.with(MainActivity.this)
				.load(image)
				.into(picassoTarget);

	}



	/**
	 * Writes the bitmap as a JPEG into the internal files directory under a tmpwallpaper name and
	 * returns a file URI to it; any exception is logged and null returned.
	 */
	public Uri bitmapToUriConverter(Context ctx, Bitmap mBitmap) {
        Uri uri = null;
        try {
            File file = new File(ctx.getApplicationContext().getFilesDir(), "tmpwallpaper" + UUID.randomUUID().toString().replaceAll("-", "").substring(0,5) + ".jpeg");
            // openFileOutput takes a bare name relative to the files directory, which is why only
            // file.getName() is passed.
            FileOutputStream out = ctx.getApplicationContext().openFileOutput(file.getName(), ctx.MODE_WORLD_READABLE);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //get absolute path
            String realPath = file.getAbsolutePath();
            Log.d(TAG, "moo: "+realPath);
            File f = new File(realPath);
            uri = Uri.fromFile(f);

        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

	/**
	 * Fallback timer that ends refresh mode if a load takes too long. If exit is called within 3
	 * seconds nothing happens; since the load-finished callback calls exit 2 seconds after a load
	 * ends, only loads finishing within about 1 second of starting skip the reset.
	 */
	private class LongrunningProgressbar implements Runnable {
		private boolean exit;

		@Override
		public void run() {
			try {
				Thread.sleep(3000);
				// Worked case: a load starting at 0 s and finishing at 1.5 s calls exit at 3.5 s,
				// after this 3-second check, so the spinner is stopped here first.
				if(!exit){

					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							swiperefreshing = false;
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}
				// Cleared whether or not exit was called, so the next load-started callback arms a
				// fresh timer; an interrupt skips this line and leaves the field set.
				MainActivity.this.longrunningProgressbar = null;
			} catch (InterruptedException e) {

			}
		}
		public void exit(){

			exit = true;
		}
	}


	@Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity use the Calligraphy font
        // config set in setupFonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
