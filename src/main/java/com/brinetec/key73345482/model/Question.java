/*
 * Holds one question's answer mode, flags, texts and selected ids; parseAnswerType turns lowercase
 * keywords into AnswerType values.
 */
package com.brinetec.key73345482.model;

public class Question {

    public AnswerType answerType = AnswerType.NOANSWERNEEDED;
    public boolean required = false;
    public int count = 1;
    public String label = "";
    public String hint = "";
    public TextValue text = new TextValue();
    public IdList selections = new IdList();

    /**
     * Matching is exact and case-sensitive, so "CheckText" or any unknown word yields
     * NOANSWERNEEDED; a null str throws NullPointerException.
     */
    public static AnswerType parseAnswerType(String str)
    {
        if (str.equals("checkselection"))
            return AnswerType.CHECKSELECTION;
        if (str.equals("checktext"))
            return AnswerType.CHECKTEXT;
        if (str.equals("noanswerneeded"))
            return AnswerType.NOANSWERNEEDED;
        return AnswerType.NOANSWERNEEDED;
    }
}
