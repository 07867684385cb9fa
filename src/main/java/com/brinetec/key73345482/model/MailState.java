/*
 * A state that adds an email subject and body to BaseState's fields.
 */
package com.brinetec.key73345482.model;

public class MailState extends BaseState {

    public String subject;
    public String body;

}
