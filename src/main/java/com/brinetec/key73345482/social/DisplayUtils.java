/*
 * Converts density-independent pixels to whole pixels, for views sized in code.
 */
package com.brinetec.key73345482.social;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static int dpToPx(Context context, float dipValue) {
        int dipAsInt;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 5 dp give
            // 7.5 + 0.5 = 8 px.
            dipAsInt = (int) (metrics.density * dipValue + 0.5);
        } else {
            // With no window manager, the dp value is used as pixels, truncated.
            dipAsInt = (int) dipValue;
        }

        return dipAsInt;
    }
}
