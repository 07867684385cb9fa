/*
 * Toggle model, clickable by default, whose createControl renders it as a FooterControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.FooterControl;

public class ToggleControl extends Control {

    public boolean clickable = true;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new FooterControl(context, this);
    }

}
