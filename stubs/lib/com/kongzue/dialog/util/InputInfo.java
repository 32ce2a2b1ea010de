// Stand-in for kongzue dialog v3 (com.kongzue.dialog.util.InputInfo): how an input dialog's field
// takes text.
package com.kongzue.dialog.util;

public class InputInfo {
    private int maxLength;
    private int inputType;
    private boolean multipleLines;

    public InputInfo setMAX_LENGTH(int maxLength) {
        this.maxLength = maxLength;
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
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isMultipleLines() {
        return multipleLines;
    }
}
