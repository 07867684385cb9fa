/*
 * A control with no extra fields; createControl renders it as an EventsControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.EventsControl;

public class SpacerControl extends Control {

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new EventsControl(context, this);
    }

}
