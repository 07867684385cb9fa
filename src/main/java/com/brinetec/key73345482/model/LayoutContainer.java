/*
 * A container whose createControl builds a SingleChildControl view, passing itself as the model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.SingleChildControl;

public class LayoutContainer extends ContainerControl {

    @Override
    public BaseControl createControl(Context context) {
        return new SingleChildControl(context, this);
    }

}
