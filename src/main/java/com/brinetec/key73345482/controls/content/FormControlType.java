/*
 * Read from FormControl.type to know which cast its value needs.
 */
package com.brinetec.key73345482.controls.content;

/**
 * How a picked picture is held for its form: a content Uri, or a Bitmap handed back by the picker.
 */
public enum FormControlType {
	PICTURE,
	BITMAP
}
