/*
 * Puts an activity's content view into a com.a.a.a_2 holder, together with a panel built from the
 * app page keyed __slidemenu__, and makes that holder the activity's content view.
 * installSlideMenu builds the panel control, creates its view and adds the panel and then the
 * content to the holder. If any piece is missing, it logs, shows the plain content view and
 * returns null, so the screen still appears without the panel. The holder carries
 * R.id.slideHolder, which is how getSlideHolder and closeSlideMenu find it later.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;

public class SlideMenuHelper {

    /**
     * Converts each dp value through AppUtils.dpToPx, using the view's own context.
     */
    public static void setPaddingDp(View view, int left, int top, int right, int bottom) {
        Context context = view.getContext();
        view.setPadding(
                AppUtils.dpToPx(context, left),
                AppUtils.dpToPx(context, top),
                AppUtils.dpToPx(context, right),
                AppUtils.dpToPx(context, bottom));
    }

    public static void setMarginsDp(ViewGroup.MarginLayoutParams lp, View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        Context context = view.getContext();
        lp.setMargins(
                AppUtils.dpToPx(context, leftMargin),
                AppUtils.dpToPx(context, topMargin),
                AppUtils.dpToPx(context, rightMargin),
                AppUtils.dpToPx(context, bottomMargin));                
    }
    
    public static Control inflateSlideMenu(Activity activity, int layoutResId, Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the inflater builds no LayoutParams for the layout's root, so the
        // root's layout_ attributes are not applied.
        View v_ = inflater.inflate(layoutResId, null, false);
        return installSlideMenu(activity, v_, savedInstanceState);
    }
    
    public static Control installSlideMenu(Activity activity, View view, Bundle savedInstanceState) {
        final com.a.a.a_2 mSlidingMenu = new com.a.a.a_2(activity);
        // This id is the only way getSlideHolder finds the holder again.
        mSlidingMenu.setId(R.id.slideHolder);
        GlobalState globalState = AppUtils.initGlobalState(activity);
        // The cast assumes that the page stored under this key is an EmptyState.
        EmptyState slideMenuScreenState = (EmptyState) globalState.getAppData().loadPageByKey(activity, "__slidemenu__");
        if(slideMenuScreenState == null) {
            Log.e("BrineTec", "Slide menu: no slide menu screen found");
            activity.setContentView(view);
            return null;
        }
        if(slideMenuScreenState.content == null) {
            Log.e("BrineTec", "Slide menu: no main control found");
            activity.setContentView(view);
            return null;
        }
        // Each fallback below sets the unwrapped view as content, so callers must treat a null
        // return as a screen with no panel.
        Control mainControl = slideMenuScreenState.content.createControl(activity);
        if(mainControl == null) {
            Log.e("BrineTec", "Slide menu: no main control CT could be built");
            activity.setContentView(view);
            return null;
        }

        // createView must run before getView, because the view is only read afterwards.
        mainControl.createView(null, savedInstanceState);
        View mainControlView = mainControl.getView();
        if(mainControlView == null) {
            Log.e("BrineTec", "Slide menu: no view returned by main control");
            activity.setContentView(view);
            return null;
        }
        // The menu panel is 250dp wide and fills the height
        mainControlView.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.dpToPx(activity, 250.0F), FrameLayout.LayoutParams.MATCH_PARENT));
        // The panel is added before the content view, so it is the holder's first child and the
        // content is its second.
        mSlidingMenu.addView(mainControlView);

        mSlidingMenu.addView(view);
        activity.setContentView(mSlidingMenu);
        return mainControl;
    }

    /**
     * Finds the slide holder view inside the activity's content view.
     * @param activity the activity to search
     * @return the slide holder, or null if there is none
     */
    public static com.a.a.a_2 getSlideHolder(Activity activity) {
        // Searches only under the activity's content frame; when no holder is installed,
        // findViewById yields null and so does this method.
        View root = activity.findViewById(android.R.id.content);
        com.a.a.a_2 slideHolder = (com.a.a.a_2) root.findViewById(R.id.slideHolder);
        return slideHolder;
    }

    public static void closeSlideMenu(Activity activity) {
        com.a.a.a_2 slideHolder = getSlideHolder(activity);
        if(slideHolder != null) slideHolder.c();
    }

    /**
     * Returns the context itself when it implements ControlsProvider, and null otherwise.
     */
    public static ControlsProvider asSlideMenuActivity(Context context) {
        if (context instanceof ControlsProvider) {
            return (ControlsProvider) context;
        }
        return null;
    }
    
}
