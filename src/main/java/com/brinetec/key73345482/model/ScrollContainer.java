/*
 * A container whose createControl builds a PopupControl view, passing itself as the model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.PopupControl;

public class ScrollContainer extends ContainerControl {

    @Override
    public BaseControl createControl(Context context) {
        return new PopupControl(context, this);
    }

}
