/*
 * Holder of four edge sizes in dp, passed to the constructor in left, top, right, bottom order.
 */
package com.brinetec.key73345482.model;

/**
 * Four sides in dp, used for a control's margins and paddings.
 */
public class Insets {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
