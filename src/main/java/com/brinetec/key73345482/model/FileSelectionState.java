/*
 * Carries action parameters and a controls provider from setFileSelection to handleFileSelected.
 */
package com.brinetec.key73345482.model;

public class FileSelectionState {
    public ActionUrl params;
    public ControlsProvider state;
}
