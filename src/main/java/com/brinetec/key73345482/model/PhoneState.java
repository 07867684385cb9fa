/*
 * A state that adds one phone number to BaseState's fields.
 */
package com.brinetec.key73345482.model;

public class PhoneState extends BaseState {

    public String phone;

}
