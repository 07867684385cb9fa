/*
 * Subject, body and optional intro handed to each share target. Every field starts as an empty
 * string.
 */
package com.brinetec.key73345482.social;

import java.io.Serializable;

public class ShareContent implements Serializable {
    public String subject = "";
    public String body = "";
    public String intro = "";
}
