package com.brinetec.key73345482.model;

/**
 * One entry of a select-item page: title, description (the icon file), url (the second line of
 * text) and imageUrl (the action run on a tap). Fields default to "".
 */
public class ShareInfo {

    public String title = "";
    public String description = "";
    public String url = "";
    public String imageUrl = "";

}
