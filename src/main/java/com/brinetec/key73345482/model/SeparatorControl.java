package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.FrameView;

/**
 * Only the inherited Control settings apply to this element.
 */
public class SeparatorControl extends Control {

    @Override
    public BaseControl createControl(Context context) {
        return new FrameView(context, this);
    }

}
