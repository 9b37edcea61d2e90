package com.github.florent37.picassopalette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Picasso palette helper: the Picasso callback that, once the image is in its
 * ImageView, makes a palette of the bitmap (palette-v7), colours the background views with the
 * chosen swatch and hands the palette to the callbacks.
 */
public class PicassoPalette implements Callback {
    private final ImageView imageView;
    private final List<View> backgrounds = new ArrayList<>();
    private final List<CallBack> callBacks = new ArrayList<>();
    private int profile;

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    private PicassoPalette(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The URL is ignored, so each success makes a new palette from the bitmap, unlike the library,
     * which keys a palette cache on the URL.
     */
    public static PicassoPalette with(String url, ImageView imageView) {
        return new PicassoPalette(imageView);
    }

    /**
     * Picks the swatch for the backgrounds: 0 vibrant, 1 dark vibrant, 2 light vibrant, 3 muted,
     * 4 dark muted, 5 light muted; the dominant swatch stands in for a missing one.
     */
    public PicassoPalette use(int profile) {
        this.profile = profile;
        return this;
    }

    public PicassoPalette intoBackground(View view) {
        backgrounds.add(view);
        return this;
    }

    public PicassoPalette intoCallBack(CallBack callBack) {
        callBacks.add(callBack);
        return this;
    }

    @Override
    public void onSuccess() {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch[] swatches = {palette.getVibrantSwatch(), palette.getDarkVibrantSwatch(),
                palette.getLightVibrantSwatch(), palette.getMutedSwatch(),
                palette.getDarkMutedSwatch(), palette.getLightMutedSwatch()};
        Palette.Swatch swatch = swatches[profile] != null ? swatches[profile] : palette.getDominantSwatch();
        if (swatch != null) {
            for (View view : backgrounds) {
                view.setBackgroundColor(swatch.getRgb());
            }
        }
        for (CallBack callBack : callBacks) {
            callBack.onPaletteLoaded(palette);
        }
    }

    @Override
    public void onError() {
    }
}
