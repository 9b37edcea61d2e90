/*
 * Keeps the current user's votes keyed by image id and sends new votes to a backend. load
 * downloads the user's existing votes at most once per process, fills the map and hands it to a
 * listener set beforehand. votePositive and voteNegative post 1 or -1 without touching that map,
 * and updateVoteButtonsUi swaps the two button icons to show a vote.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.widget.ImageButton;

import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.async.AsyncVoteDownloader;
import com.fenvitec.tpimageapplibrary.async.AsyncVoter;
import com.fenvitec.tpimageapplibrary.async.VoteRequest;
import com.fenvitec.tpimageapplibrary.model.VoteItem;

import java.util.HashMap;
import java.util.Map;

public class VoteService {
    public static final String KOALA_BACKEND = "https://vote-backend.example/";
    /**
     * Filled only by initVotes and never cleared, so it holds every vote downloaded in this
     * process.
     */
    private HashMap<Long, VoteItem> items = new HashMap<>();
    private static VoteService voteService;
    /**
     * Set before the download starts, so later load calls do not retry a failed download.
     */
    private boolean loaded;
    private Callback<HashMap<Long, VoteItem>> onVotesLoadFinishedCallback;

    private VoteService() {
    }

    public static VoteService getInstance() {
        if (voteService == null) {
            voteService = new VoteService();
        }
        return voteService;
    }

    /**
     * Does nothing in wallpaper mode or when no user id is set (0).
     */
    public void load(Context context, long userid, String appType) {
        if (appType.equals("wallpaper") || userid == 0 || loaded) {
            return;
        }
        loaded = true;
        loadVotesFromBackend(context, userid);
    }

    private void loadVotesFromBackend(Context context, long userid) {
        AsyncVoteDownloader downloadVotesAsyncTask = new AsyncVoteDownloader(context, new Callback<HashMap<String, VoteItem>>() {
            @Override
            public void call(HashMap<String, VoteItem> data) {
                // Without a listener the downloaded votes are dropped rather than stored, so
                // setOnVotesLoadFinishedCallback must run before load.
                if (data == null || onVotesLoadFinishedCallback == null) {
                    return;
                }
                initVotes(data);
                // An empty result stores nothing and does not call the listener.
                if (items == null || items.size() <= 0) {
                    return;
                }
                onVotesLoadFinishedCallback.call(items);
            }
        });

        downloadVotesAsyncTask.execute(KOALA_BACKEND + "getallvotesforuser", String.valueOf(userid));

    }

    /**
     * Keys arrive as strings and are parsed with Long.valueOf, so a non-numeric key throws; an id
     * already present is overwritten.
     */
    private void initVotes(HashMap<String, VoteItem> data) {
        for (Map.Entry<String, VoteItem> stringVoteItemEntry : data.entrySet()) {
            items.put(Long.valueOf(stringVoteItemEntry.getKey()), stringVoteItemEntry.getValue());
        }
    }

    public void votePositive(long imageId) {
        vote(imageId, 1);
    }

    public void voteNegative(long imageId) {
        vote(imageId, -1);
    }

    /**
     * Skips the request when MainActivity.userId is 0; the result of the vote request is not read
     * here.
     */
    private void vote(long imageId, int vote) {
        if (MainActivity.userId != 0) {
            VoteRequest voteRequest = new VoteRequest(MainActivity.numericAppId, MainActivity.userId, imageId, vote, KOALA_BACKEND);
            AsyncVoter asyncVoter = new AsyncVoter();
            asyncVoter.execute(voteRequest);
            Log.d("X", voteRequest.toString());
        }
    }

    /**
     * Vote 1 marks thumbs up, -1 marks thumbs down, and any other value leaves both icons as they
     * were; vote must not be null, because comparing it unboxes it.
     */
    public void updateVoteButtonsUi(Integer vote, ImageButton happyVote, ImageButton sadVote, Context context) {

        if (vote == 1) {
            happyVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_up_voted, null));
            sadVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_down, null));
        } else if (vote == -1) {
            happyVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_up, null));
            sadVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_down_voted, null));
        }
    }

    public HashMap<Long, VoteItem> getItems() {
        return items;
    }

    public void setOnVotesLoadFinishedCallback(Callback<HashMap<Long, VoteItem>> onVotesLoadFinishedCallback) {
        this.onVotesLoadFinishedCallback = onVotesLoadFinishedCallback;
    }

}
