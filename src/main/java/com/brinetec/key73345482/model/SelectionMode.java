/*
 * Enum with the constants SINGLE, MULTI and NONE and no other members.
 */
package com.brinetec.key73345482.model;

public enum SelectionMode {
	
	SINGLE, 
	MULTI,
	NONE

}
