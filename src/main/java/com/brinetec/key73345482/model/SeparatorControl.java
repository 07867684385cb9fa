/*
 * A control with no extra fields; createControl renders it as a content-package FrameControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

public class SeparatorControl extends Control {

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new com.brinetec.key73345482.controls.content.FrameControl(context, this);
    }

}
