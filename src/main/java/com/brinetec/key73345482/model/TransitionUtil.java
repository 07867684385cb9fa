/*
 * Chooses activity transition animations from names carried in intent extras.
 * applyActionTransition puts a "state" action url's second parameter on the outgoing intent as
 * goanim, and its third on the current activity's intent as backanim. applyEnterTransition and
 * applyExitTransition later read those extras and pass the name to playTransition.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Intent;

import com.brinetec.key73345482.R;

public class TransitionUtil {

    public static void applyActionTransition(Activity activity_, Intent intent, ActionUrl actionUrl) {
        // Example: "state:home|fade|slideright" sets goanim "fade" and backanim "slideright". With
        // "state:x", getParam returns null for both positions, so both extras are null.
        if(actionUrl!=null &&actionUrl.getAction().equals("state")) {
            intent.putExtra("goanim", actionUrl.getParam(1));
            String backAnim = actionUrl.getParam(2);
            activity_.getIntent().putExtra("backanim", backAnim);
        }
    }

    public static void applyEnterTransition(Activity activity_) {
        if(activity_.getIntent().getExtras()==null) {
            playTransition(activity_, null);
        }
        else {
            String name = activity_.getIntent().getExtras().getString("goanim");
            playTransition(activity_, name);
        }
    }

    public static void applyExitTransition(Activity activity_) {
        if(activity_.getIntent().getExtras()==null) {
            playTransition(activity_, null);
        }
        else {
            String name = activity_.getIntent().getExtras().getString("backanim");
            playTransition(activity_, name);
        }
    }

    protected static void playTransition(Activity activity_, String name_) {
        // Calls with 0 and 0 first, and a null or unrecognised name makes no further call.
        AppUtils.overrideTransition(activity_, 0, 0);
        if(name_!=null) {
            if (name_.equals("fade")) {
                AppUtils.overrideTransition(activity_, R.anim.fadein, R.anim.fadeout);
            } else if (name_.equals("slideleft")) {
                AppUtils.overrideTransition(activity_, R.anim.slideinright, R.anim.slideoutleft);
            } else if (name_.equals("slideright")) {
                AppUtils.overrideTransition(activity_, R.anim.slideinleft, R.anim.slideoutright);
            }
            else if (name_.equals("zoomin")) {
                // zoomin and zoomout animate one side only, passing 0 for the other.
                AppUtils.overrideTransition(activity_, R.anim.zoomenter, 0);
            } else if (name_.equals("zoomout")) {
                AppUtils.overrideTransition(activity_, 0, R.anim.zoomexit);
            }
        }

    }

}
