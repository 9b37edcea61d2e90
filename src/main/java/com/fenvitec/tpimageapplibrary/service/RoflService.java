/*
 * Pages through a remote image feed chosen by the app id and type, and hands each page of items to
 * a listener. A caller sets the context, app id, app type and finished listener, then calls update
 * once for each page. The first call fetches the feed's post total and starts at the newest page,
 * and later calls reuse that total. Counting-down feeds move startPost back by the page size after
 * each load, while the offset-paged feed moves it forward. Every page-size-th update refetches the
 * total and posts an event if it grew, and resetPageCount restarts paging from the newest posts.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.event.newPostsAvailableEvent;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.model.RoflItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RoflService {
    /**
     * Static and shared by every request; initContext must run before the first update, because
     * each request is built from it.
     */
    private static Context context;
    private static RoflService roflService;
    private static int currentPage = 0;
    /**
     * The lock covers only the issuing of requests; fields set in the response callbacks are
     * written later, when each response arrives.
     */
    private static Object sync = new Object();
    private static String appId;
    private static String appType;
    private static int PAGE_SIZE = 4;
    private Callback<List<RoflItem>> onLoadFinishedCallback;
    private Callback<Boolean> onLoadStartedCallback;
    private boolean isTumblrv2;
    /**
     * Zero means the total is not known yet and makes update fetch it; the offset-paged feed holds
     * -1 instead.
     */
    private int totalPosts;
    /**
     * Start index of the next page to request, moved by setupItems after each response.
     */
    private int startPost;
    private List<RoflItem> items = new ArrayList<>();
    /**
     * Ids of every item handed out since the last resetPageCount, so a post already shown is
     * dropped when pages overlap.
     */
    Set<Long> addedItems = new HashSet<>();
    private int updateCounter = 0;
    private boolean hasAd = false;
    /**
     * Total from the last check, compared with a fresh total to detect new posts; zero means no
     * total has been read yet.
     */
    private int lastTotalPosts;

    private String TAG = "RoflService";

    private RoflService() {

    }

    public static void initContext(Context context) {
        RoflService.context = context;
    }

    public static RoflService getInstance() {
        if (roflService == null) {
            roflService = new RoflService();
        }
        return roflService;
    }

    public Integer getCurrentPosition() {
        return startPost;
    }

    public List<RoflItem> getItems() {
        return items;
    }


    /**
     * Example with a total of 100 and a page size of 4: the first call sets startPost to 96 and
     * requests 4 posts from 96, the response moves it to 92, and the next call requests from 92
     * without refetching the total.
     */
    public void update() {
        synchronized (sync) {
            if (onLoadStartedCallback != null) {
                onLoadStartedCallback.call(true);
            }
            if (totalPosts == 0) {
                getTotalPost(new Callback<Integer>() {
                    @Override
                    public void call(final Integer numberOfPosts) {
                        totalPosts = numberOfPosts;
                        startPost = totalPosts - PAGE_SIZE;
                        lastTotalPosts = totalPosts;
                        load();
                    }
                });
            } else {
                load();
            }

            // Counts calls rather than finished loads, so with the default page size the new-post
            // check runs on every fourth call.
            updateCounter++;
            if (updateCounter == PAGE_SIZE) {
                updateCounter = 0;
                checkForNewPosts();
            }
        }
    }

    public void checkForNewPosts() {
        // Skips the check until update has stored a total, so the whole feed is never reported as
        // new.
        if(lastTotalPosts != 0) {
            getTotalPost(new Callback<Integer>() {
                @Override
                public void call(final Integer currentTotalPosts) {
                    if(currentTotalPosts > lastTotalPosts) {
                        EventBus.getDefault().post(new newPostsAvailableEvent());
                    }
                    lastTotalPosts = currentTotalPosts;
                }
            });
        }
    }

    /**
     * Fetches the post total from getAppUrl's endpoint and passes it on; the offset-paged feed
     * gets -1 at once, which gives update a negative startPost that load clamps to 0.
     */
    private void getTotalPost(final Callback<Integer> callAfterCompletion) {
        final String url = getAppUrl();
        if (url.equals("article")) { callAfterCompletion.call(-1); }
        Builders.Any.B totalPostsBuilder =   Ion.with(context).load(url);
        totalPostsBuilder.asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // On a failed request or a response without "posts-total", the callback
                        // never runs. A load waiting on the total (totalPosts still 0) ends with
                        // no items.
                        if (result != null && result.has("posts-total")) {
                            final int numberOfPosts = result.get("posts-total").getAsInt();
                            Log.d(this.getClass().getName(), "number of total posts " + numberOfPosts);
                            // In wallpaper mode the page size becomes the total, so update sets
                            // startPost to total minus total, which is 0; for example, a total of
                            // 30 gives start 0 and num 30, and one request fetches every post.
                            if(appType.equals("wallpaper")) {
                                setPageNumber(numberOfPosts);
                            }
                            callAfterCompletion.call(numberOfPosts);
                        } else if (totalPosts == 0) {
                            onLoadFinishedCallback.call(new ArrayList<RoflItem>());
                        }
                    }

                });
    }

    /**
     * Reads the static appId and appType, so both setters must run first; an app id matching no
     * branch, with a non-wallpaper type, gives an empty string.
     */
    private String getAppUrl() {
        String url ="";
        if(appId.equals("com.fenvitec.rofl")) {
            url = "http://feed-one.example/api/v2?method=totalposts";
        }
        else if(appId.equals("com.fenvitec.earthpornorg")) {
            url = "http://feed-two.example/api/read/json?debug=1&start=0&chrono=0&tagged=aww&num=1";
        }
        else if(appId.equals("net.spicybytes.awwpicsorg")) {
            url = "http://feed-three.example/api/read/json?debug=1&start=0&chrono=0&tagged=aww&num=1";
        }
        else if(appId.equals("net.spicybytes.epiccars")) {
            url = "http://feed-four.example/api/read/json?debug=1&start=0&chrono=0&tagged=autoporn&num=1";
        }
        else if(appId.equals("net.spicybytes.peppypanda")) {
            url = "article";
        }
        else if (appType.equals("wallpaper")) {
            url = "https://feed-five.example/api?site="+appId+"&method=totalposts";
        }
        return url;
    }

    /**
     * Builds the page URL from startPost and PAGE_SIZE and tags the response format: 0 for the
     * first feed and wallpaper feeds, 1 for the three tagged feeds, 2 for the offset-paged feed;
     * setupItems uses the tag to parse the response and to move startPost.
     */
    private void load() {
        String url = "";
        Integer isTumblr = 0;
        if(appId.equals("com.fenvitec.rofl")) {
            url = "http://feed-one.example/api/v2/?method=get&start=" + startPost + "&num="+PAGE_SIZE;
        }

        else if(appId.equals("com.fenvitec.earthpornorg")) {
            url = "http://feed-two.example/api/read/json?debug=1&start="+startPost+"&chrono=1&tagged=aww&num="+PAGE_SIZE;
            isTumblr = 1;
        }
        else if(appId.equals("net.spicybytes.epiccars")) {
            url = "http://feed-four.example/api/read/json?debug=1&start="+startPost+"&chrono=1&tagged=autoporn&num="+PAGE_SIZE;
            isTumblr = 1;
        }
        else if(appId.equals("net.spicybytes.awwpicsorg")) {
            url = "http://feed-three.example/api/read/json?debug=1&start="+startPost+"&chrono=1&tagged=aww&num="+PAGE_SIZE;
            isTumblr = 1;
        }
        else if(appId.equals("net.spicybytes.peppypanda")) {
            if (startPost < 0 ) { startPost = 0; }
            url = "https://api.tumblr.com/v2/blog/blog-six.example/posts/link?offset="+startPost+"&api_key=YOUR_TUMBLR_API_KEY&limit="+PAGE_SIZE;
            isTumblr= 2;
        }
        else if(appType.equals("wallpaper")) {
            url = "https://feed-five.example/api?site="+appId+"&method=get&start=" + startPost + "&num="+PAGE_SIZE;
        }
        // Tagged feeds are skipped when the total is unknown or the start has reached 0; this
        // returns before any request, so the finished listener is not called for this update.
        if(isTumblr == 1 && (totalPosts == 0 || startPost == 0)) {
            Log.e(this.getClass().getName(), "totalPosts is zero. Will not load!");
            return;
        }
        // The API key must not end up in the log
        Log.d(TAG, "url: " + url.replaceAll("api_key=[^&]*", "api_key=***"));
        final Integer finalIsTumblr = isTumblr;
        final String finalUrl = url;

        Log.d(TAG, "Cache, Fetch new");
        Builders.Any.B apiCall = Ion.with(context).load(url);
        apiCall.asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        setupItems(result, finalUrl, finalIsTumblr);
                    }
                });
    }

    /**
     * Runs in the request callback; a null or empty response still clears the list, moves
     * startPost and reports an empty page.
     */
    private void setupItems(JsonObject result, String finalUrl, Integer finalIsTumblr) {
        // Clears the same list that getItems returns, so a caller keeping that reference sees it
        // replaced by the new page.
        items.clear();
        if (result != null && result.entrySet().size() > 0) {
            ArrayList<RoflItem> roflItems = RoflItem.createFromJson(result, finalIsTumblr, appType);
            // Sorted by RoflItem's own ordering before duplicates are dropped, so among items with
            // an equal id the first in that order is kept.
            Collections.sort(roflItems);
        /* Check for duplicates */
            for (RoflItem roflItem : roflItems) {
                if (!addedItems.contains(roflItem.getId())) {
                    items.add(roflItem);
                    addedItems.add(roflItem.getId());
                }
            }
        }

        if(finalIsTumblr == 2) { // tumblr API pages forward by offset
            // A total of -1 stays non-zero, so update never refetches it for this feed and paging
            // continues from the offset.
            totalPosts = -1;
            startPost = startPost + PAGE_SIZE;
        } else {
            startPost = startPost - PAGE_SIZE;
        }

        // Must be set before update, because it is called here without a null check.
        onLoadFinishedCallback.call(items);


    }

    /**
     * Clearing the total makes the next update refetch it and start again from the newest page;
     * clearing the ids lets earlier posts appear again.
     */
    public void resetPageCount() {
        items.clear();
        addedItems.clear();
        currentPage = 0;
        totalPosts = 0;
        EventBus.getDefault().post(new onUpdateRecycleViewEvent());
    }

    public void setAppId(String appId) {
        RoflService.appId = appId;
    }

    public void setPageNumber(Integer number) {
        PAGE_SIZE = number;
    }

    public void setAppType(String appType) {
        RoflService.appType = appType;
    }

    public int getPageNumber() {
        return PAGE_SIZE;
    }

    public void setOnLoadStartedCallback(Callback<Boolean> onLoadStartedCallback) {
        this.onLoadStartedCallback = onLoadStartedCallback;
    }

    public void setOnLoadFinishedCallback(Callback<List<RoflItem>> onLoadFinishedCallback) {
        this.onLoadFinishedCallback = onLoadFinishedCallback;
    }
}
