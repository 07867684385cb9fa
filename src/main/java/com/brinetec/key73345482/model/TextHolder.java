/*
 * A mutable holder for one text string, null until set.
 */
package com.brinetec.key73345482.model;

public class TextHolder {

    public String text;

}
