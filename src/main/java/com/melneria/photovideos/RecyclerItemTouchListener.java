/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks that carry the tapped child
 * view and its adapter position. A GestureDetector decides whether the events form a single tap,
 * and onInterceptTouchEvent checks this on each event and reports the row under the touch point.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);
    }

    public RecyclerItemTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the
        // lift that ends a tap, not on a down, scroll or long press.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit order matters: events over empty space, or with no listener set, are never
        // fed to the detector and pass through. A recognised tap is consumed by returning true.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view's item
            // has been removed or its layout is pending.
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
