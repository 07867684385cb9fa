/*
 * Enum of seven content constants, with no fields or methods of its own.
 */
package com.brinetec.key73345482.model;

public enum ContentType {

	TEXTONLY1,
	IMGONLY1,
	IMGTEXT1, 
	IMGTEXT2,
	LINEINPUT1,
	TEXTLINEINPUT1,
	BLOCKINPUT1

}
