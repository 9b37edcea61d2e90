package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library: a panel laid over the activity's content from the left,
 * leaving the behind offset uncovered. It holds the layout given to setMenu (each call replaces
 * it), shows and hides on toggle/showMenu and tells its open and close listeners. It opens only
 * from those calls: swiping, fading and modes are accepted and change nothing.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setClickable(true);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null) {
            shadow.setBounds(getWidth() - shadowWidth, 0, getWidth(), getHeight());
            shadow.draw(canvas);
        }
    }

    /**
     * The offset is read only when attachToActivity runs, so it must be set before that call,
     * whereas the library applies it at any time.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Lays the menu over the activity's content view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slide style is ignored, so the menu always sits inside the content view, below the
        // action bar, whereas SLIDING_WINDOW in the library moves the whole window.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        content.addView(this, params);
    }

    public void setMenu(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void setSlidingEnabled(boolean enabled) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * The animate flag is ignored and the menu appears at once, where the library slides it in.
     */
    public void showMenu(boolean animate) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            bringToFront();
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void toggle(boolean animate) {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else {
            showMenu(animate);
        }
    }
}
