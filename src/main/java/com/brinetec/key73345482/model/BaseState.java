/*
 * Fields shared by every state subclass: hidden defaults off, animated and cancellable default on,
 * and target and imageUrl start null.
 */
package com.brinetec.key73345482.model;

public class BaseState {

	public StateType type;
	public boolean hidden = false;
	public boolean animated = true;
	public boolean cancellable = true;

	public String title;
	public String text = "";
	public String subtitle;
	public String imageUrl = null;

	public DataSourceList target = null;

}
