/*
 * Text label model whose defaults are font size 12, a "#000000" color and left alignment, with
 * bold, italic and underline off. createControl renders it as a TextControl.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.TextControl;

public class LabelControl extends Control {

    public String text = "";
    public int fontSize = 12;
    public String textColor = "#000000";
    public String fontFamily = "";

    public Alignment alignment = Alignment.LEFT;

    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;

    public int maxLines = 0;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new TextControl(context, this);
    }

}
