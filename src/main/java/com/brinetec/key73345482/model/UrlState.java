/*
 * A state that adds one url to BaseState's fields.
 */
package com.brinetec.key73345482.model;

public class UrlState extends BaseState {

    public String url;

}
