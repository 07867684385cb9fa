package com.brinetec.key73345482.model;

import android.content.Context;

/**
 * Base model for every on-screen element. Subclasses add their own fields and choose the view
 * class.
 */
public class Control {

    public String name = "";
    public String label = "";

    public int sortOrder;

    /**
     * width and height are read in this unit, which is percent by default.
     */
    public SizeUnit sizeUnit = SizeUnit.SIZE_UNIT_PERCENT;
    public int width;
    public int height;

    /**
     * Line thickness in dp of a separator.
     */
    public int lineHeight;

    public int marginLeft = 0;
    public int marginTop = 0;

    public String backgroundImage = "";
    public String backgroundColor = "#FFFFFF";
    public int borderWidth = 0;
    public String borderColor = "#FFFFFF";

    public Insets margins = new Insets(1,1,1,1);
    public Insets paddings = new Insets(1,1,1,1);
    public int paddingLeft = 0;
    public int paddingTop = 0;

    public BaseState state;

    public ContainerControl parent;

    public boolean visible;

    /**
     * The base class returns null, so callers get no view for a plain Control.
     */
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return null;
    }

}
