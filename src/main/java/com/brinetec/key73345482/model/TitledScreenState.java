/*
 * A Screen2 subtype that adds a third subtitle, empty by default.
 */
package com.brinetec.key73345482.model;

public class TitledScreenState extends Screen2 {

    public String subtitle3 = "";

}
