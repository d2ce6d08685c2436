/*
 * dispatchTouchEvent sees every touch before the children do. A down beside the open panel closes
 * it and is swallowed. A down within edgeWidth of the left edge and outside the ignored views
 * starts a possible swipe, and a move far enough to the right then opens the panel and cancels the
 * children's gesture. openMenu and closeMenu only toggle the panel's visibility and the opened
 * flag.
 */
package com.bellerio.ami.residemenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellerio.ami.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu: the root of the dashboard layout, holding the screen and a panel of items above it.
 * A swipe to the right that starts at the left edge opens it, unless it starts inside an ignored view;
 * a touch beside the open panel closes it.
 */
public class ResideMenu extends FrameLayout {

    private LinearLayout menuPanel;
    private boolean opened;
    private List<View> ignoredViews = new ArrayList<>();
    private float downX, downY;
    private boolean swipeFromEdge;
    private int edgeWidth;
    private int touchSlop;

    /**
     * Only the XML constructor exists, so the menu must be inflated from a layout.
     */
    public ResideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 32 dp of edge: 96 px at density 3.
        edgeWidth = (int) (32 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // addMenuItem, openMenu and closeMenu use this panel, so they work only after inflation
        // has finished.
        menuPanel = (LinearLayout) findViewById(R.id.resideMenuItems);
    }

    public void addMenuItem(ResideMenuItem menuItem) {
        menuPanel.addView(menuItem);
    }

    public void openMenu() {
        opened = true;
        menuPanel.setVisibility(VISIBLE);
    }

    public void closeMenu() {
        opened = false;
        menuPanel.setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            // views of fragments that are gone are no longer shown
            if (view.isShown()) {
                // getLocationOnScreen and getRawX/getRawY share screen coordinates, so views
                // anywhere in the tree compare correctly.
                view.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is consumed, so nothing under the finger reacts to the tap that closes
                // the menu.
                if (opened && ev.getX() > menuPanel.getRight()) {
                    closeMenu();
                    return true;
                }
                downX = ev.getX();
                downY = ev.getY();
                // Decided once per gesture from the down position; moves never start a swipe on
                // their own.
                swipeFromEdge = !opened && downX < edgeWidth && !isInIgnoredView(ev);
                // a swipe keeps its moves coming here even when no view under the finger takes them
                return super.dispatchTouchEvent(ev) || swipeFromEdge;
            case MotionEvent.ACTION_MOVE:
                float distanceX = ev.getX() - downX;
                // Opens on a move more than touchSlop to the right and more sideways than
                // vertical. With a slop of 24 px, 30 right and 10 down opens; 30 right and 40 down
                // waits, since swipeFromEdge stays set for later moves.
                if (swipeFromEdge && distanceX > touchSlop && distanceX > Math.abs(ev.getY() - downY)) {
                    swipeFromEdge = false;
                    openMenu();
                    // the views under the finger lose this gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // A copy carries the cancel so the caller's event keeps its real action; the
                    // copy is recycled after use.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
