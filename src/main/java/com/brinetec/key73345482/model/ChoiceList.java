package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * The choices list is not created here and starts null.
 */
public class ChoiceList {
	public ArrayList<Choice> choices;
}
