package com.brinetec.key73345482.editor;

import com.brinetec.key73345482.model.Control;

import java.util.Stack;

class ParseContext {

	Stack<Object> stack;
	final ConfigParser context;
	
	/**
	 * Current tag value
	 */
	String tag;

	/**
	 * Constructor
	 * @param root - parser owning this parse context
	 */
	public ParseContext(ConfigParser root)
	{
		context = root;
		tag = "";
		stack = new Stack<Object>();
	}

	/**
	 * Predefined tag
	 * @param root
	 * @param predefinedTag
	 */
	public ParseContext(ConfigParser root, String predefinedTag)
	{
		context = root;
		tag = "";
		stack = new Stack<>();
		tag = predefinedTag;
	}

	/**
	 * @return Current XML model element, or the parser's root control if the top of the stack is not a control
	 */
	public Control getModel()
	{
		// An empty stack makes peek throw EmptyStackException; a null or non-Control top falls
		// back to the parser's root control.
		return (stack.peek() instanceof Control) ? (Control)stack.peek() : context.rootControl;
	}
	
}
