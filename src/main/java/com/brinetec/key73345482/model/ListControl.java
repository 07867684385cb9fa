/*
 * List model with two string lists, items and values, both empty at start, plus font size, color,
 * bold and italic settings. createControl renders it as a ListView2.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.ListView2;

import java.util.ArrayList;

public class ListControl extends Control {

    public int fontSize = 12;
    public String color = "#000000";
    public boolean bold = false;
    public boolean italic = false;

    public ArrayList<String> items = new ArrayList<String>();
    public ArrayList<String> values = new ArrayList<String>();

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new ListView2(context, this);
    }

}
