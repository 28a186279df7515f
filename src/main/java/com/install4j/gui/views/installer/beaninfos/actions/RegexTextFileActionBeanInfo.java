/*
 * Describes the regular-expression text-file action for the editor. It builds on
 * AbstractModifyTextFileActionBeanInfo by combining the inherited file, log-replacement and
 * replacement property helpers with its own regex, replacement, replace-all and quote-variables
 * descriptors. validateBean extends the inherited checks by also requiring a match expression.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.text.RegexTextFileAction;

public class RegexTextFileActionBeanInfo extends AbstractModifyTextFileActionBeanInfo {

    public RegexTextFileActionBeanInfo() {
        super("Modify text files with regular expressions", "Modify installed text files by applying a regular expression.",
                "Text files", true, true, null, RegexTextFileAction.class);

        // addFileProperty is inherited and runs before this class adds its own descriptors.
        addFileProperty();
        addPropertyDescriptor(Install4JPropertyDescriptor.create(REGEX_PROPERTY, getBeanClass(), "Match expression", "The match expression."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(REPLACEMENT_PROPERTY, getBeanClass(), "Replacement", "The replacement."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(REPLACE_ALL_PROPERTY, getBeanClass(), "Replace all", "If all occurrences should be replaced or only the first one."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(QUOTE_VARIABLES_PROPERTY, getBeanClass(), "Quote variables", "If values of installer variables in the match and replacement expressions should be quoted. " +
        "This means that the characters of replaced installer variables will be treated literally instead of modifying the search or replace expressions with special characters such as \\ or $."));
        // addLogReplacementProperty receives this bean info as an argument;
        // addReplacementProperties, which follows, takes no arguments.
        addLogReplacementProperty(this);
        addReplacementProperties();
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The superclass checks run first; dropping this call would skip whatever the base class
        // validates.
        super.validateBean(bean);
        // Only regex is added to the inherited checks, so an empty replacement passes.
        checkNotEmpty(REGEX_PROPERTY, bean);
    }

    private static final String REGEX_PROPERTY = "regex";
    private static final String REPLACEMENT_PROPERTY = "replacement";
    private static final String REPLACE_ALL_PROPERTY = "replaceAll";
    private static final String QUOTE_VARIABLES_PROPERTY = "quoteVariables";
}
