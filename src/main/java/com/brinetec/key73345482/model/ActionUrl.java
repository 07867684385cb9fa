package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class ActionUrl {

    private String action = null;
    private String url = "";

    private ArrayList<String> params = new ArrayList<String>();

    /**
     * Parses "action:p0|p1|..." into an action and params. For example, "state:a|b|c" gives action
     * "state" and params ["a","b","c"].
     */
    public ActionUrl(String url_) {
        url = url_;
        if(isValid()) {
            System.out.println("actionURL=" + url);
            // A valid url contains ':'.
            int divider = url.indexOf(":");
            action = url.substring(0, divider);
            String lefttext = url.substring(divider+1);
            int cnt = 0;
            while(lefttext.indexOf("|") != -1)
            {
                divider = lefttext.indexOf("|");
                params.add(lefttext.substring(0, divider));
                lefttext = lefttext.substring(divider + 1);
                cnt++;
            }
            // The text after the last '|' is always added, so a valid url yields at least one
            // param, which may be empty.
            params.add(lefttext);
        }
    }

    public boolean isValid() {
        // Null, "", the literal strings "null" and "undefined", and a url without ':' count as
        // invalid. For these, action stays null and params stays empty.
        return (url != null && !url.equals("") && !url.equals("null") && !url.equals("undefined") && url.indexOf(':') != -1);
    }

    public String getAction() {
        return action;
    }

    public String getParam(int index) {
        // An index past the end returns null instead of throwing. A negative index still throws.
        if(index >= params.size()) return null;
        else return params.get(index);
    }

}
