/*
 * Takes all its behaviour from LinearLayoutControl2, passing the context and model straight
 * through its constructor.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;

/**
 * Generic container: its children stacked in an MMDLinearLayout, as in LinearLayoutControl2.
 */
public class ContainerLayoutControl extends LinearLayoutControl2 {

	public ContainerLayoutControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}
}
