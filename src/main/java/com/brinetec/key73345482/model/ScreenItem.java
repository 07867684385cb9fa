/*
 * An item on a screen, with position -1 until set, plus its style, layout and action.
 */
package com.brinetec.key73345482.model;

public class ScreenItem {

	public int position = -1;
	public TitlePair style = new TitlePair();
	public ItemLayout layout = new ItemLayout();
	public Question action = new Question();

	public ScreenItem() {
	}

}
