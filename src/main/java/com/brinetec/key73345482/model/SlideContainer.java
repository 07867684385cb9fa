/*
 * A container whose createControl builds an EmptyControl view, passing itself as the model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.EmptyControl;

public class SlideContainer extends ContainerControl {

    @Override
    public BaseControl createControl(Context context) {
        return new EmptyControl(context, this);
    }

}
