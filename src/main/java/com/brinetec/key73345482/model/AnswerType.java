/*
 * Three answer-check modes; Question.parseAnswerType maps lowercase keywords onto them, defaulting
 * to NOANSWERNEEDED.
 */
package com.brinetec.key73345482.model;

public enum AnswerType {

	NOANSWERNEEDED,
	CHECKTEXT,
	CHECKSELECTION

}
