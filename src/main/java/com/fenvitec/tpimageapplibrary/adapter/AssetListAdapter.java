/*
 * Binds a list of RoflItem entries to RecyclerView rows showing a title, a relative age, a view
 * count or URL, vote thumbs and an image. The appType string picks the row layout and the
 * wallpaper-specific sizing. Votes arrive asynchronously: each ViewHolder registers a callback
 * with the VoteService singleton, which stores the vote map in this adapter and posts an
 * onUpdateRecycleViewEvent on EventBus so a subscriber can refresh the list. All clicks go through
 * one static ClickListener. It must be set with setOnItemClickListener before the first click,
 * because the handlers call it directly.
 */
package com.fenvitec.tpimageapplibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.fenvitec.tpimageapplibrary.BuildConfig;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.model.VoteItem;
import com.fenvitec.tpimageapplibrary.service.VoteService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.TimeFormat;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.ViewHolder> {

    private final FragmentManager fragmentManager;
    private Integer loadedAds = 0;
    private List<RoflItem> roflItems;
    /**
     * A single Calendar shared by every adapter instance and reused on each bind, so binding must
     * stay on one thread.
     */
    private static final Calendar tstamp = Calendar.getInstance();
    /**
     * Maps item id to that item's vote state. It stays null until the VoteService callback fires,
     * and binding treats null or a missing id as not voted.
     */
    private HashMap<Long, VoteItem> voteItems;
    private static final PrettyTime p;
    private PhotoViewAttacher mAttacher;
    private String appType;
    private Context mContext;

    /**
     * Static, so calling setOnItemClickListener on any adapter replaces the listener for all of
     * them.
     */
    private static ClickListener clickListener;

    /**
     * The four thumb drawables are loaded once in the constructor, so each bind only swaps
     * references.
     */
    private final Drawable thumbUpVoted;
    private final Drawable thumbDownVoted;
    private final Drawable thumbDown;
    private final Drawable thumbUp;

    static {
        p = new PrettyTime();
    }

    /**
     * Stable ids are enabled only for a non-null list, because getItemId reads the list. This has
     * to happen here, before the adapter is attached to a RecyclerView.
     */
    public AssetListAdapter(List<RoflItem> roflItems, Context context, FragmentManager fragmentManager, String appType) {
        this.roflItems = roflItems;
        this.appType = appType;
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        thumbUpVoted = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_up_voted, null);
        thumbDownVoted = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_down_voted, null);
        thumbDown = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_down, null);
        thumbUp = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_up, null);
        if (roflItems != null) {
            setHasStableIds(true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemLayoutView;
        // Any appType containing "article" gets the article layout, and every other value gets the
        // default one.
        if (appType.contains("article")) {
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_asset_article, viewGroup, false);
        } else {
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_asset, viewGroup, false);
        }
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.headline.setText(roflItems.get(position).getTitle());
        // The item id travels on the headline view's tag. Every click handler casts it back to
        // Long, so clicks resolve the item by id rather than by position.
        viewHolder.headline.setTag(roflItems.get(position).getId());

        // The stored timestamp is treated as seconds: it passes through the Calendar unchanged and
        // is multiplied by 1000 into milliseconds, so 1000 becomes 1,000,000 ms.
        tstamp.setTimeInMillis(roflItems.get(position).getTimestamp());
        Date tstampdate = new Date();
        tstampdate.setTime(tstamp.getTimeInMillis() * 1000);
        // PrettyTime measures the gap between that date and now. The format for the duration's
        // unit renders the amount, and decorate adds past or future wording around it.
        Duration duration = p.approximateDuration(tstampdate);
        if (duration == null) {
            throw new IllegalArgumentException("Duration to format must not be null.");
        }
        TimeFormat format = p.getFormat(duration.getUnit());
        viewHolder.timestamp.setText(format.decorate(duration, format.format(duration)));
        viewHolder.views.setText(String.valueOf(roflItems.get(position).getViews())+" " + mContext.getString(R.string.views)  );
        // Visibility is reset before the checks because recycled holders may still be GONE from an
        // earlier item.
        viewHolder.views.setVisibility(View.VISIBLE);
        // A view count of -1 hides the count text.
        if (roflItems.get(position).getViews() == -1) {
            viewHolder.views.setVisibility(View.GONE);
        }
        // Article items override the count with the item's URL and force the text visible, even
        // when the count was -1.
        if (roflItems.get(position).getFiletype().equals(RoflItem.Filetype.article)) {
            viewHolder.views.setVisibility(View.VISIBLE);
            viewHolder.views.setText(roflItems.get(position).getUrl());
        }

        // Icons are reset to the unvoted state first, so a recycled row never keeps another item's
        // vote.
        viewHolder.voteHappy.setImageDrawable(thumbUp);
        viewHolder.voteSad.setImageDrawable(thumbDown);

        if (voteItems != null && voteItems.get(roflItems.get(position).getId()) != null) {
            // Vote flags are strings, and only the exact value "1" marks the thumb as voted.
            if (voteItems.get(roflItems.get(position).getId()).getPositive().equals("1")) {
                viewHolder.voteHappy.setImageDrawable(thumbUpVoted);
            }
            if (voteItems.get(roflItems.get(position).getId()).getNegative().equals("1")) {
                viewHolder.voteSad.setImageDrawable(thumbDownVoted);
            }
        }

        // GIFs are loaded through Ion and all other file types through Picasso.
        if (roflItems.get(position).getFiletype() == RoflItem.Filetype.gif) {
            Ion.with(mContext)
                    .load(roflItems.get(position).getFullsize())
                    .intoImageView(viewHolder.imageView);
        } else {
            if (BuildConfig.DEBUG_MODE) Picasso.with(mContext).setLoggingEnabled(true);
            // This test uses an exact match on "wallpaper", while the ViewHolder uses contains. So
            // an appType such as "wallpaper2" gets the wallpaper sizing but the full-size Picasso
            // load.
            if (appType.equals("wallpaper")) {
                // Try the disk cache first, fall back to the network on failure
                Picasso.with(mContext).load(roflItems.get(position).getThumb()).networkPolicy(NetworkPolicy.OFFLINE)
                        .fit().centerCrop()
                        .into(viewHolder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d("Picasso", "Get from disk");
                            }

                            @Override
                            public void onError() {
                                Log.d("Picasso", "Get from network");
                                Picasso.with(mContext)
                                        .load(roflItems.get(position).getThumb())
                                        .fit().centerCrop()
                                        .into(viewHolder.imageView);
                            }
                        });
            } else {
                // Outside wallpaper mode the full-size image is loaded without fit or crop.
                Picasso.with(mContext)
                        .load(roflItems.get(position).getFullsize())
                        .into(viewHolder.imageView);
            }
        }


    }

    @Override
    public long getItemId(int position) {
        // Ids are looked up through getPositionAndAccountForLoadedAds, which returns the position
        // unchanged, so the id is the item's own id at that index.
        return roflItems.get(getPositionAndAccountForLoadedAds(position)).getId();
    }
    @Override
    public int getItemCount() {
        return roflItems.size();
    }

    /**
     * resetAdsLoaded and setAdLoaded only reset and increment the loadedAds counter.
     */
    public void resetAdsLoaded() {
        loadedAds = 0;
    }

    public void setAdLoaded() {
        loadedAds++;
    }

    public Integer getPositionAndAccountForLoadedAds(Integer position) {

        return position;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        AssetListAdapter.clickListener = clickListener;
    }

    /**
     * Inner class, so each holder can write the enclosing adapter's voteItems when votes arrive.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView headline;
        private TextView timestamp;
        private TextView views;
        private ImageView imageView;
        private ImageButton moreButton;
        private ImageButton voteHappy;
        private ImageButton voteSad;
        private RelativeLayout bottomPanel;
        private ProgressBar progressBar;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);
            headline = (TextView) itemLayoutView.findViewById(R.id.headline);
            timestamp = (TextView) itemLayoutView.findViewById(R.id.timestamp);
            views = (TextView) itemLayoutView.findViewById(R.id.views);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.imageView);
            voteHappy = (ImageButton) itemLayoutView.findViewById(R.id.happyButton);
            voteSad = (ImageButton) itemLayoutView.findViewById(R.id.sadButton);
            moreButton = (ImageButton) itemLayoutView.findViewById(R.id.moreButton);
            progressBar = (ProgressBar) itemLayoutView.findViewById(R.id.imageViewProgress);
            bottomPanel = (RelativeLayout) itemLayoutView.findViewById(R.id.bottomPanel);
            // Image taps report the same id as a tap on the whole row.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick((Long)headline.getTag(), v);
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.moreButtonOnClick((Long)headline.getTag(), v);
                }
            });

            voteHappy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both vote buttons are passed along so the listener can update the pair
                    // together.
                    clickListener.happyButtonOnClick((Long)headline.getTag(), voteHappy, voteSad);
                }
            });
            voteSad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.sadButtonOnClick((Long)headline.getTag(), voteHappy, voteSad);
                }
            });

            // Every holder construction registers this callback again on the VoteService
            // singleton. When it runs, it stores the map for later binds and posts the refresh
            // event.
            VoteService.getInstance().setOnVotesLoadFinishedCallback(new com.fenvitec.tpimageapplibrary.Callback<HashMap<Long,VoteItem>>() {
                @Override
                public void call(HashMap<Long, VoteItem> voteItemMap) {
                    voteItems = voteItemMap;
                    EventBus.getDefault().post(new onUpdateRecycleViewEvent());
                }
            });

            // Wallpaper mode shows only the image: text, bottom panel and progress bar are hidden.
            // The image gets a fixed height of 350, in pixels as layout params use.
            if (appType.contains("wallpaper")) {
                headline.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.getLayoutParams().height = 350;
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick((Long)headline.getTag(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the view may still deliver a
            // normal click after it.
            clickListener.onItemLongClick((Long)headline.getTag(), v);
            return false;
        }
    }

    /**
     * Each callback receives the item id taken from the row's headline tag.
     */
    public interface ClickListener {
        void onItemClick(long assetID, View v);
        void moreButtonOnClick(long assetID, View v);
        void happyButtonOnClick(long assetID, ImageButton happyButton, ImageButton sadButton);
        void sadButtonOnClick(long assetID, ImageButton happyButton, ImageButton sadButton);
        void onItemLongClick(long assetID, View v);
    }
}
