/*
 * Keeps one static list of PressTarget views and hands each non-down touch event to them in
 * registration order, placing the event in each view's local coordinates. The first view that
 * consumes an event becomes touchOwner, and from then on only that view receives events, until
 * ACTION_UP clears the targets and the pressed view. All state is static, so every screen shares
 * it.
 */
package com.brinetec.key73345482.model;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class TouchDispatcher {

    /**
     * Every element is a PressTarget cast to View, and registerTarget is the only place that fills
     * it.
     */
    public static ArrayList<View> views = null;
    public static View touchOwner = null;
    protected static View pressedView = null;

    private static View focusView = null;

    public static void resetTargets() {
        views = null;
        touchOwner = null;
    }

    public static void registerTarget(PressTarget pressTarget) {
        if (views == null)
            views = new ArrayList<View>();
        views.add((View) pressTarget);
        // Only the first target that asks for the pressed look while none is pressed becomes
        // pressedView; later ones are not marked.
        if (pressTarget.getWantsToShowPressed() && pressedView == null) {
            pressedView = (View) pressTarget;
            pressedView.invalidate();
        }
    }

    public static boolean dispatchTouch(boolean result, MotionEvent event) {
        // ACTION_DOWN neither clears focus nor is dispatched, and the caller's result comes back
        // unchanged for it.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            clearFocus();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            result = dispatchToTargets(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetTargets();
            if (pressedView != null)
                pressedView.invalidate();
            pressedView = null;
        }

        return result;
    }

    public static boolean dispatchToTargets(final MotionEvent event)
    {
        if(views == null)
            return false;
        boolean result = false;
        // On release, every target other than the owner has its press cancelled before the owner
        // gets the event.
        if(touchOwner != null)
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                for(int i=0;i<views.size();i++)
                {
                    if(views.get(i)!=touchOwner)
                        ((PressTarget)views.get(i)).cancelPress();
                }
            }
        for(int i=0;i<views.size();i++)
        {
            View v = views.get(i);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            event.offsetLocation(location[0], location[1]);
            // setLocation places the event at its raw screen position minus the view's screen
            // origin, so each view sees coordinates local to itself; the same event object is
            // reused and recomputed for each view.
            event.setLocation(event.getRawX()-location[0], event.getRawY()-location[1]);

            // Without an owner, each view is offered the event until one returns true; with an
            // owner, only that view is offered it, and the other views leave result unchanged.
            if(touchOwner == null || (touchOwner != null && touchOwner==views.get(i)))
            {
                result = views.get(i).onTouchEvent(event);
            }
            if(result)
            {
                if(touchOwner==null)
                    touchOwner = views.get(i);
                return true;
            }
        }

        return result;
    }

    public static boolean isPressedView(View view) {
       return pressedView == view;
    }

    public static void clearFocus() {
        focusView = null;
    }

    public static void setFocusView(View view) {
        focusView = view;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static boolean hasNoFocus() {
        return focusView == null;
    }

}
