/*
 * Base model for controls that hold an ordered list of child controls, plus a caption and spacing.
 * createControl builds a ContainerLayoutControl view, and the container subclasses override it to
 * choose another view class.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.ContainerLayoutControl;

import java.util.ArrayList;

public class ContainerControl extends Control {

    public String caption = "";

    public int spacing;

    public ArrayList<Control> children = new ArrayList<Control>();

    @Override
    public BaseControl createControl(Context context) {
        return new ContainerLayoutControl(context, this);
    }

}
