/*
 * Contract for views that TouchDispatcher casts to View and drives with press state.
 */
package com.brinetec.key73345482.model;

public interface PressTarget
{
    void setWantsToShowSomething(boolean value);
    boolean getWantsToShowPressed();
    void cancelPress();
}
