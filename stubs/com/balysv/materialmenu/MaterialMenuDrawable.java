/*
 * Only BURGER and ARROW states and the THIN stroke exist here, unlike the library, which also has
 * X and CHECK states and other stroke widths.
 */
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the material menu icon: draws three bars (burger) or a left arrow in the given
 * colour, switching at once on animateIconState.
 */
public class MaterialMenuDrawable extends Drawable {
    public enum Stroke {
        THIN(2);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    public enum IconState {
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStrokeWidth(stroke.dp * density);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void animateIconState(IconState state) {
        this.state = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + b.width() * 0.2f, right = b.right - b.width() * 0.2f;
        float top = b.top + b.height() * 0.3f, mid = b.exactCenterY(), bottom = b.bottom - b.height() * 0.3f;
        if (state == IconState.BURGER) {
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, mid, right, mid, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        } else {
            canvas.drawLine(left, mid, right, mid, paint);
            canvas.drawLine(left, mid, b.exactCenterX(), top, paint);
            canvas.drawLine(left, mid, b.exactCenterX(), bottom, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
