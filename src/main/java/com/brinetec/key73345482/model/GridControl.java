/*
 * A container whose createControl builds a LinearControl view with this model; it adds no fields.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.LinearControl;

public class GridControl extends ContainerControl {

    @Override
    public BaseControl createControl(Context context) {
        return new LinearControl(context, this);
    }

}
