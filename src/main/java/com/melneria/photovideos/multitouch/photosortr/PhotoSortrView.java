/*
 * Draws a list of TextItem objects and, while active, turns touches into edits on the topmost item
 * under the first finger: one finger drags it, two fingers move, scale and rotate it together, and
 * a second tap on the same item within the double-tap timeout removes it. The list is the caller's
 * own ArrayList, so removals are seen by whoever passed it in. Items without a position are put at
 * the view centre once the view has a size, checked on set, on size change and on every draw.
 * Baselines are recorded whenever a finger goes down or up, and each move is applied relative to
 * them.
 */
package com.melneria.photovideos.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melneria.photovideos.multitouch.items.TextItem;

import java.util.ArrayList;

/**
 * Shows the stickers over the photo and lets the user move, scale, rotate and delete them
 */
public class PhotoSortrView extends View {

    private ArrayList<TextItem> stickers;
    private boolean active;

    /**
     * The item under the current gesture; null between gestures and after confirmSelection.
     */
    private TextItem selected;
    /**
     * lastTapItem and lastTapTime outlive a gesture so the next ACTION_DOWN can detect a double
     * tap.
     */
    private TextItem lastTapItem;
    private long lastTapTime;

    /**
     * Item centre minus the tracked touch point (one finger, or the midpoint of two), so the item
     * keeps its grip point instead of jumping under the finger.
     */
    private float offsetX, offsetY;
    /**
     * Finger spacing, finger-line angle in degrees, and the item's scale and angle at the moment
     * the current pinch began.
     */
    private float startDist, startRotation, startScale, startAngle;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centres unplaced items at once if the view is already laid out; otherwise onSizeChanged or
     * onDraw does it.
     */
    public void setStickers(Context context, ArrayList<TextItem> stickers) {
        this.stickers = stickers;
        centreNewItems();
    }

    /**
     * While inactive, onTouchEvent returns false for every event, so this view consumes no
     * touches.
     */
    public void setPhotoSorterActive(boolean active) {
        this.active = active;
    }

    /**
     * With selected cleared, later events of the current gesture hit the null check and are
     * ignored until a new ACTION_DOWN.
     */
    public void confirmSelection() {
        selected = null;
    }

    /**
     * Skips while either size is zero, since before layout the centre would be (0, 0); items that
     * already have a position are left alone.
     */
    private void centreNewItems() {
        if (stickers == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (TextItem item : stickers) {
            if (!item.hasPosition()) {
                item.setPosition(getWidth() / 2f, getHeight() / 2f);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centreNewItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickers == null) {
            return;
        }
        // Repeated here so items added to the list after setStickers are still centred before they
        // are first drawn.
        centreNewItems();
        for (TextItem item : stickers) {
            item.draw(canvas);
        }
    }

    /**
     * Walks from the end of the list, so the item drawn last, which appears on top, wins the hit
     * test.
     */
    private TextItem itemAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active || stickers == null) {
            return false;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            selected = itemAt(event.getX(), event.getY());
            // Declining ACTION_DOWN on a miss means the rest of this gesture is not delivered to
            // this view.
            if (selected == null) {
                return false;
            }
            // Only a down on the same item within the system double-tap timeout of the previous
            // down counts as a double tap; both times are event times on the same clock.
            if (selected == lastTapItem
                    && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // double tap deletes the item
                stickers.remove(selected);
                selected = null;
                lastTapItem = null;
                invalidate();
                return true;
            }
            lastTapItem = selected;
            lastTapTime = event.getEventTime();
            // At ACTION_DOWN the only finger is pointer index 0.
            startDrag(event, 0);
            return true;
        }

        if (selected == null) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra finger restarts the pinch from pointers 0 and 1, whichever finger was
                // added; with a third finger the baselines reset but moves still read only the
                // first two.
                startPinch(event, 0, 1);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // keep going with the pointers left
                int up = event.getActionIndex();
                // The pointer count still includes the lifting finger. With two, a drag restarts
                // from the survivor. With three or more, startPinch takes two indexes other than
                // up: up 0 gives 1 and 2, up 1 gives 0 and 2, up 2 or more gives 0 and 1, and
                // after the lift those two become indexes 0 and 1, which pinch reads.
                if (event.getPointerCount() == 2) {
                    startDrag(event, up == 0 ? 1 : 0);
                } else {
                    startPinch(event, up == 0 ? 1 : 0, up <= 1 ? 2 : 1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // With one finger the centre moves to the finger plus the stored offset.
                if (event.getPointerCount() >= 2) {
                    pinch(event);
                } else {
                    selected.setPosition(event.getX() + offsetX, event.getY() + offsetY);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; lastTapItem and lastTapTime are kept for the next down.
                selected = null;
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event, int index) {
        offsetX = selected.getX() - event.getX(index);
        offsetY = selected.getY() - event.getY(index);
    }

    /**
     * Baselines for pinch: offset from the two-finger midpoint, their distance and angle, and the
     * item's current scale and angle.
     */
    private void startPinch(MotionEvent event, int i, int j) {
        offsetX = selected.getX() - (event.getX(i) + event.getX(j)) / 2;
        offsetY = selected.getY() - (event.getY(i) + event.getY(j)) / 2;
        startDist = spacing(event, i, j);
        startRotation = rotation(event, i, j);
        startScale = selected.getScale();
        startAngle = selected.getAngle();
    }

    /**
     * Position follows the finger midpoint; scale is the baseline scale times current over
     * starting spacing, skipped when the start spacing was 10 px or less so a tiny divisor cannot
     * give a huge ratio; angle is the baseline plus the change in finger-line angle. Fingers
     * starting 100 px apart at scale 1 and now 150 apart give scale 1.5.
     */
    private void pinch(MotionEvent event) {
        selected.setPosition((event.getX(0) + event.getX(1)) / 2 + offsetX,
                (event.getY(0) + event.getY(1)) / 2 + offsetY);
        float scale = selected.getScale();
        if (startDist > 10f) {
            scale = startScale * spacing(event, 0, 1) / startDist;
        }
        selected.setScaleAndAngle(scale, startAngle + rotation(event, 0, 1) - startRotation);
    }

    private float spacing(MotionEvent event, int i, int j) {
        float x = event.getX(i) - event.getX(j);
        float y = event.getY(i) - event.getY(j);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float rotation(MotionEvent event, int i, int j) {
        // Returns degrees from -180 to 180; a wrap across 180 changes the difference in pinch by
        // 360, which draws the same rotation.
        double radians = Math.atan2(event.getY(i) - event.getY(j), event.getX(i) - event.getX(j));
        return (float) Math.toDegrees(radians);
    }
}
