/*
 * A container with a zoom percent of 100 and an empty url template by default; createControl
 * builds a FreeLayoutControl view with this model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.FreeLayoutControl;

public class ScaledContainer extends ContainerControl {

    public int zoomPercent = 100;
    public String urlTemplate = "";

    @Override
    public BaseControl createControl(Context context) {
        return new FreeLayoutControl(context, this);
    }

}
