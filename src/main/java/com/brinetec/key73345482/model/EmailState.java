/*
 * A state that carries one email address on top of BaseState's fields.
 */
package com.brinetec.key73345482.model;

public class EmailState extends BaseState {

    public String email;

}
