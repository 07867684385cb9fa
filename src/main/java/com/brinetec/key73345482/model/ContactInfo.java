/*
 * Plain contact record whose four text fields default to empty strings.
 */
package com.brinetec.key73345482.model;

public class ContactInfo {

    public String name = "";
    public String phone = "";
    public String email = "";
    public String address = "";

}
