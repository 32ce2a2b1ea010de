// Stand-in for kongzue dialog v3 (com.kongzue.dialog.util.InputInfo): how an input dialog's field
// takes text.
package com.kongzue.dialog.util;

public class InputInfo {
    private int MAX_LENGTH;
    private int inputType;
    private boolean multipleLines;

    public InputInfo setMAX_LENGTH(int maxLength) {
        MAX_LENGTH = maxLength;
        return this;
    }

    public InputInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public InputInfo setMultipleLines(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isMultipleLines() {
        return multipleLines;
    }
}
