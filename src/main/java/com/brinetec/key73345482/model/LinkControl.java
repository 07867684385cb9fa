package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.MapViewControl;

/**
 * text and url both start as empty strings, never null.
 */
public class LinkControl extends Control {

    public String text = "";
    public String url = "";

    @Override
    public BaseControl createControl(Context context) {
        return new MapViewControl(context, this);
    }

}
