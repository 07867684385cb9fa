package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.ScrollView2;

import java.util.ArrayList;

/**
 * Inherits zoomPercent and urlTemplate from ScaledContainer, but builds a ScrollView2 instead of a
 * FreeLayoutControl.
 */
public class ScrollControl extends ScaledContainer {

    public boolean scrollable = true;
    public boolean pagingEnabled = false;

    /**
     * titles and subtitles start empty and are not tied to each other's size.
     */
    public ArrayList<String> titles = new ArrayList<String>();
    public ArrayList<String> subtitles = new ArrayList<String>();

    @Override
    public BaseControl createControl(Context context) {
        return new ScrollView2(context, this);
    }

}
