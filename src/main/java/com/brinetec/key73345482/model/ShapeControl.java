/*
 * Shape model whose defaults are a line width of -1, empty text and a "#000000" second border
 * color; createControl builds a SurveyView.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.SurveyView;

public class ShapeControl extends Control {

    public int lineWidth = -1;
    public String text = "";
    public String borderColor2 = "#000000";

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new SurveyView(context, this);
    }

}
