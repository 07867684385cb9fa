/*
 * Text input model whose defaults are an empty hint and text, font size 12, a "#000000" color and
 * input type TEXT. Its multiline, required, read-only, numeric and password flags all start off.
 * createControl builds a TextInputControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.TextInputControl;

public class InputControl extends Control {

    public String hint = "";
    public int fontSize = 12;
    public String text = "";
    public String textColor = "#000000";

    public boolean multiline = false;
    public boolean required = false;
    public boolean readOnly = false;

    public boolean numeric = false;
    public boolean password = false;

    public InputType inputType = InputType.TEXT;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new TextInputControl(context, this);
    }

}
