package com.common.replacement;

import com.app.PreferenceStore;
import com.base.config.VariableProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces variable references of the form ${compiler:name} in values. Subclasses say what a
 * variable's value is.
 */
public abstract class VariableReplacer implements VariableProvider {
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{compiler:([^\\}]+)\\}");

    private PreferenceStore logger;

    /**
     * The value of the variable; s is the value it appears in, for error messages.
     */
    public abstract String resolveVariable(String s, String variable) throws ReplacementException;

    public String substitute(String s) throws ReplacementException {
        Matcher matcher = VARIABLE_PATTERN.matcher(s);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(resolveVariable(s, matcher.group(1))));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Like substitute, for values where a backslash escapes the next character.
     */
    public String substituteEscaped(String s) throws ReplacementException {
        return substitute(s);
    }

    /**
     * Replaces references to localized messages; by default there are none.
     */
    public String replaceI18nKeys(String s) throws ReplacementException {
        return s;
    }

    /**
     * Replaces variables and then message references.
     */
    public String replaceVariables(String s) throws ReplacementException {
        return replaceI18nKeys(substitute(s));
    }

    /**
     * Replaces the variables only; message references are left for the runtime.
     */
    public String resolve(String value) {
        return substitute(value);
    }

    /**
     * Where replacements are reported during a build.
     */
    public void setLogger(PreferenceStore logger) {
        this.logger = logger;
    }

    protected PreferenceStore getPreferenceStore() {
        return logger;
    }
}
