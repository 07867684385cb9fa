/*
 * A container with a title, null by default, whose createControl builds a HorizontalScrollControl
 * view with this model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.HorizontalScrollControl;

public class MapControl extends ContainerControl {

    public String title = null;

    @Override
    public BaseControl createControl(Context context) {
        return new HorizontalScrollControl(context, this);
    }

}
