/*
 * A Screen2 subtype that adds no fields or behavior of its own.
 */
package com.brinetec.key73345482.model;

public class TemplateState extends Screen2 {

}
