/*
 * Selects whether a DateTimeControl handles a date or a time.
 */
package com.brinetec.key73345482.model;

public enum DateTimeMode {

    DATE_TIME_MODE_DATE,
    DATE_TIME_MODE_TIME

}
