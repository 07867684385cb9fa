/*
 * Image transition choices: none, which is the ImageControl default, or fading.
 */
package com.brinetec.key73345482.model;

public enum TransitionType {

    NONE,
    FADING

}
