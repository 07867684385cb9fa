/*
 * Image model with a url, no transition, fit-inside scaling and autoplay off by default;
 * createControl renders it with a PictureControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.PictureControl;

public class ImageControl extends Control {

    public String url = "";

    public TransitionType transition = TransitionType.NONE;
    public ScaleMode scaleMode = ScaleMode.FIT_INSIDE;

    public boolean autoPlay = false;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new PictureControl(context, this);
    }

}
