/*
 * Header control model that stores the title text or image and the left and right images with
 * their actions; createControl builds the HeaderControl view that shows them.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.HeaderControl;

/**
 * Page header: a title text or title image, and optional left and right image buttons that run
 * their actions.
 */
public class HeaderModel extends Control {

    public String title = "";
    public String titleImage = "";
    public String leftImage = "";
    public String leftAction = "";
    public String rightImage = "";
    public String rightAction = "";

    /**
     * Each call builds a new view for the given context.
     */
    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new HeaderControl(context, this);
    }

}
