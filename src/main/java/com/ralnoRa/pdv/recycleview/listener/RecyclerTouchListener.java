/*
 * Watches every touch the RecyclerView sees without consuming any. A GestureDetector decides
 * whether the event ends a single tap, and only then is the row under the finger looked up and
 * reported.
 */
package com.ralnoRa.pdv.recycleview.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView row into ClickListener.onClick with the row's view and adapter
 * position. Scrolls and flings are left to the list.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the UP event
                // of a tap, which is the one event that fires onClick.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int posicao = rv.getChildAdapterPosition(child);
            // NO_POSITION comes back when the row has no adapter position, such as while it is
            // being removed, and then no click is sent.
            if (posicao != RecyclerView.NO_POSITION) clickListener.onClick(child, posicao);
        }
        // Always false, so the list keeps scrolling and its rows still get their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
