package com.brinetec.key73345482.model;

/**
 * All fields stay null until set.
 */
public class ShareInfo {

    public String title;
    public String description;
    public String url;
    public String imageUrl;

}
