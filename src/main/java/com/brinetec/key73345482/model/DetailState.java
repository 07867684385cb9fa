/*
 * A state with a second title, subtitle and image, plus link, content and date.
 */
package com.brinetec.key73345482.model;

public class DetailState extends BaseState {

    public String title2;
    public String link;
    public String imageUrl2;
    public String content;
    public String subtitle2;
    public String date;

}
