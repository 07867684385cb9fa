/*
 * Horizontal alignment choices, the type of LabelControl.alignment.
 */
package com.brinetec.key73345482.model;

public enum Alignment {

    LEFT,
    CENTER,
    RIGHT

}
