/*
 * A container whose createControl builds a content-package TableControl view, passing itself as
 * the model.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.TableControl;

public class BoxContainer extends ContainerControl {

    @Override
    public BaseControl createControl(Context context) {
        return new TableControl(context, this);
    }

}
