package com.brinetec.key73345482.model;

public class TimedValue {

    /**
     * Pairs a value (a resource's file name) with a long time. The unit is set by whoever fills it
     * in.
     */
    public long time;
    public String value;

}
