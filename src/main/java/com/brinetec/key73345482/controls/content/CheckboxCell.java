/*
 * Per-option checkbox state: the selection flag, label, option value and the view that shows it.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

public class CheckboxCell {
	
	public boolean selected = false;
	public String label = "";
	public int value = -1;
	
	public View view = null;
}
