/*
 * Wraps a single ToggleNote, created on construction so the field starts non-null.
 */
package com.brinetec.key73345482.model;

public class NoteHolder {

	public ToggleNote note = new ToggleNote();
}
