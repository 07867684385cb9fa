/*
 * A container holding a url, null by default, whose createControl builds a ScrollViewControl view
 * with this model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.ScrollViewControl;

public class MediaContainer extends ContainerControl {

    public String url = null;

    @Override
    public BaseControl createControl(Context context) {
        return new ScrollViewControl(context, this);
    }

}
