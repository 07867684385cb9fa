/*
 * Unit for a Control's width and height: percent, which is the default, or dp.
 */
package com.brinetec.key73345482.model;

public enum SizeUnit {

    SIZE_UNIT_PERCENT,
    SIZE_UNIT_DP

}
