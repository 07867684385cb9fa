/*
 * Link model with a text and a url, both empty by default; createControl renders it as a
 * content-package MapControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

public class LinkControl extends Control {

    public String text = "";
    public String url = "";

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new com.brinetec.key73345482.controls.content.MapControl(context, this);
    }

}
