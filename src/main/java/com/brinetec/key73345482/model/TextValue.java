/*
 * Wraps one string value, which starts as null rather than empty.
 */
package com.brinetec.key73345482.model;

public class TextValue {
    public String value = null;
}
