package com.brinetec.key73345482.model;

public class TimedValue {

    /**
     * Pairs a key with a long timestamp. The unit is set by whoever fills it in.
     */
    public long timestamp;
    public String key;

}
