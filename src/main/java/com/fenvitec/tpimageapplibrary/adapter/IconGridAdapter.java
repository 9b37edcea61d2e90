/*
 * BaseAdapter for a GridView. getView reuses a recycled cell when one is given and otherwise
 * inflates icon_grid_item, then fills in the text and image for the position. The items are the
 * labels themselves, and the ids are the positions.
 */
package com.fenvitec.tpimageapplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;

/**
 * Shows app icons with their labels in a grid; label i goes with icon i.
 */
public class IconGridAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * labels sets getCount, so imageId needs at least as many entries, or getView throws for the
     * extra positions.
     */
    private final String[] labels;
    private final int[] imageId;

    public IconGridAdapter(Context context, String[] labels, int[] imageId) {
        this.mContext = context;
        this.labels = labels;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        // convertView is null when no cell can be recycled; a reused cell has both its label and
        // its icon overwritten, so nothing from its old position stays.
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.icon_grid_item, parent, false);
        }
        ((TextView) grid.findViewById(R.id.grid_text)).setText(labels[position]);
        ((ImageView) grid.findViewById(R.id.grid_image)).setImageResource(imageId[position]);
        return grid;
    }
}
