package com.brinetec.key73345482.model;

import com.brinetec.key73345482.controls.content.Control;

/**
 * Declares that object can create controls of type {@link Control}
 */
public interface ControlsProvider {
	/**
	 * Returns the Control built by the implementer.
	 */
	public Control getControls();
}
