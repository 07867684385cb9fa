/*
 * One row of a checkbox group, holding one cell per option of its item.
 */
package com.brinetec.key73345482.controls.content;

import java.util.ArrayList;

public class CheckboxRow {
	public boolean selected = false;
	public int number = 0;
	
	public ArrayList<CheckboxCell> cells = new ArrayList<CheckboxCell>();
}
