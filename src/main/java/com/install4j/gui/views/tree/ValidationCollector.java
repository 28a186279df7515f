package com.install4j.gui.views.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the problems that configuration setters report while a validation is in progress.
 */
public class ValidationCollector {
    private final List<String> errors = new ArrayList<String>();

    public void addError(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return errors;
    }

    public boolean isValid() {
        return errors.isEmpty();
    }
}
