/*
 * Kind of value an InputControl accepts: text, number, phone number or email address.
 */
package com.brinetec.key73345482.model;

public enum InputType {

    TEXT,
    NUMBER,
    PHONE_NUMBER,
    EMAIL_ADDRESS

}
