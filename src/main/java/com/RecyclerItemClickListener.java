/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Each intercepted event
 * is fed to a GestureDetector. A completed single tap makes onInterceptTouchEvent report a click
 * on the child under the finger, while a long press is reported from inside the detector's
 * onLongPress.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener
{
    public interface OnItemClickListener
    {
        public void onItemClick (View view, int position);

        public void onItemLongClick (View view, int position);
    }

    private GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public RecyclerItemClickListener (Context context, final RecyclerView recyclerView, final OnItemClickListener listener)
    {
        this.listener = listener;
        gestureDetector = new GestureDetector (context, new GestureDetector.SimpleOnGestureListener ()
        {
            @Override
            public boolean onSingleTapUp (MotionEvent e)
            {
                // Returning true makes gestureDetector.onTouchEvent return true on a tap's up
                // event, which is the signal onInterceptTouchEvent checks.
                return true;
            }

            @Override
            public void onLongPress (MotionEvent e)
            {
                View view = recyclerView.findChildViewUnder (e.getX (), e.getY ());

                if (view != null)
                {
                    if (listener != null)
                    {
                        listener.onItemLongClick (view, recyclerView.getChildPosition (view));
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent (RecyclerView rv, MotionEvent e)
    {
        View view = rv.findChildViewUnder (e.getX (), e.getY ());

        if (view != null && listener != null && gestureDetector.onTouchEvent (e))
        {
            listener.onItemClick (view, rv.getChildPosition (view));
        }

        // Returns false in every case, so the RecyclerView keeps receiving the events and can
        // still scroll; the click is reported only as a side effect.
        return false;
    }

    @Override
    public void onTouchEvent (RecyclerView rv, MotionEvent e)
    {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept)
    {

    }
}
