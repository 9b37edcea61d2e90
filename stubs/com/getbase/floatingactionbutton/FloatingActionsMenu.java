package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the floating action button library in the form the app calls it (the served
 * release lacks the menu's colour setters): a column of action buttons over a main "+" button;
 * tapping the main button shows or hides the actions, collapse() hides them.
 */
public class FloatingActionsMenu extends LinearLayout {
    private final FloatingActionButton mainButton;
    private boolean expanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mainButton = new FloatingActionButton(context, null);
        mainButton.label.setText("Actions");
        mainButton.label.setVisibility(VISIBLE);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mainButton);
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Actions appear and vanish at once here, with no animation, unlike the library's menu.
        for (int i = 0; i < getChildCount() - 1; i++) {
            // Faded out rather than hidden, so the visibility the app gives an action stays its own.
            getChildAt(i).setAlpha(expanded ? 1f : 0f);
            getChildAt(i).setEnabled(expanded);
        }
    }

    public void setColorNormal(int color) {
        mainButton.setColorNormal(color);
    }

    public void setColorPressed(int color) {
        mainButton.setColorPressed(color);
    }

    public void collapse() {
        setExpanded(false);
    }
}
