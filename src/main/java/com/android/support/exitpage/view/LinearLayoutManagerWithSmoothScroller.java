/*
 * A LinearLayoutManager whose smoothScrollToPosition uses its own scroller, which brings the
 * target item to the list's start edge instead of letting the default scroller pick an edge. The
 * one-argument constructor gives a vertical, non-reversed list, and the other passes orientation
 * and reversal straight through.
 */
package com.android.support.exitpage.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {


    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, VERTICAL, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made per call with the target position; startSmoothScroll stops any
        // scroll already running.
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView. getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the outer manager makes the direction take the orientation and
            // reverseLayout into account.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top with the list's top, whichever way the scroll
            // runs.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // The same start-edge alignment for a horizontal list.
            return SNAP_TO_START;
        }
    }
}
