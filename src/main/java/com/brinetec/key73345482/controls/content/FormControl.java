/*
 * Plain holder of a picked picture; type tells a reader how value must be cast.
 */
package com.brinetec.key73345482.controls.content;

/**
 * A picture picked for a form: its kind and the Uri or Bitmap, uploaded when the form is sent.
 */
public class FormControl {
	public FormControlType type;
	public Object value;
}
