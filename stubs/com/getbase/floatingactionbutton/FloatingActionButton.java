/*
 * Unlike the library's button, an ImageButton whose title the menu shows as a separate label, this
 * one is a LinearLayout that holds its own label and circle.
 */
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.util.ColorUtils;

/**
 * Stand-in for the floating action button library in the form the app calls it (the served
 * release lacks the title colour setters): a round button with its title as a label beside it,
 * both coloured by the setters, the button outlined in a darker shade so that it shows on a
 * background of its own colour; a tap anywhere on it is a click.
 */
public class FloatingActionButton extends LinearLayout {
    final TextView label;
    private final View button;
    private int colorNormal = 0xFFFF9800;
    private int colorPressed = 0xFFE65100;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        label = new TextView(context);
        label.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
        label.setText(a.getString(R.styleable.FloatingActionButton_fab_title));
        a.recycle();
        label.setVisibility(label.getText().length() > 0 ? VISIBLE : GONE);
        setTitleBackgroundColor(0xCC000000);
        setTitleColor(0xFFFFFFFF);
        addView(label);
        button = new View(context);
        int size = (int) (40 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins((int) (8 * density), (int) (4 * density), 0, (int) (4 * density));
        addView(button, params);
        button.setDuplicateParentStateEnabled(true);
        updateBackground();
    }

    private GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), ColorUtils.darker(color, 0.6f));
        return circle;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[]{}, circle(colorNormal));
        button.setBackground(states);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setTitleBackgroundColor(int color) {
        label.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        label.setTextColor(color);
    }
}
