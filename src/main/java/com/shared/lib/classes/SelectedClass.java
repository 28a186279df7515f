package com.shared.lib.classes;

/**
 * A class the user chose in a class selection dialog.
 */
public class SelectedClass {
    private String className;

    public SelectedClass(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
