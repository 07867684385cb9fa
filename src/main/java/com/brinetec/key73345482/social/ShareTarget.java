/*
 * One share destination: whether it can be offered, its row label and icon, and how it sends the
 * content.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;

public interface ShareTarget {
    public boolean isAvailable();
    public String getLabel();
    public void share(Activity activity, ShareContent content);
    public int getIconRes();
}
