/*
 * Holds a text element's string, which starts empty rather than null, and builds a TextController
 * view from it.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.TextController;

public class TextSetting extends Control {
    public String text = "";

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new TextController(context, this);
    }
}
