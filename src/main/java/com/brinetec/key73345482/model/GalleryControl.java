/*
 * Gallery container settings: the title is null, autoplay is on, dots are off and three items are
 * visible by default. createControl builds the content-package GalleryControl view with this
 * model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;

public class GalleryControl extends ContainerControl {

    public String title = null;

    public boolean autoPlay = true;
    public boolean showDots = false;

    public int visibleCount = 3;

    @Override
    public BaseControl createControl(Context context) {
        return new com.brinetec.key73345482.controls.content.GalleryControl(context, this);
    }

}
