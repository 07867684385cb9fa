/*
 * A state that adds a recipient, body and subject for a text message.
 */
package com.brinetec.key73345482.model;

public class SmsState extends BaseState {

    public String recipient;
    public String body;
    public String subject;

}
