/*
 * Button model holding a text and an action string, both empty by default; createControl renders
 * it as a WebControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.WebControl;

public class ButtonControl extends Control {

    public String text = "";
    public String action = "";

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new WebControl(context, this);
    }

}
