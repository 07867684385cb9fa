/*
 * How an ImageControl fits its picture; FIT_INSIDE is the default there.
 */
package com.brinetec.key73345482.model;

public enum ScaleMode {

    FIT_INSIDE,
    FILL,
    MATCH_INSIDE

}
