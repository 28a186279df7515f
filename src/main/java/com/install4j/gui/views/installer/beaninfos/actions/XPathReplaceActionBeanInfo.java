/*
 * Describes the "Replace text in XML files" action, built on AbstractModifyXmlFileActionBeanInfo.
 * The constructor registers six properties: the file list, the XPath expression, the match and
 * replacement expressions, and two flags. It then passes this bean info to
 * AbstractModifyTextFileActionBeanInfo.addLogReplacementProperty, which is called after them.
 * validateBean checks three of those properties.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.xml.XPathReplaceAction;

public class XPathReplaceActionBeanInfo extends AbstractModifyXmlFileActionBeanInfo implements BeanValidator {

    /**
     * The plural "files" differs from the single file property of the read action, and its
     * descriptor text is built by DescriptorUtil.fileListDescription.
     */
    private static final String filesProperty = "files";
    private static final String xpathExpressionProperty = "xpathExpression";
    private static final String regexProperty = "regex";
    private static final String replacementProperty = "replacement";
    private static final String replaceAllProperty = "replaceAll";
    private static final String quoteVariablesProperty = "quoteVariables";

    public XPathReplaceActionBeanInfo() {
        // This super call takes only name, description and action class, unlike the seven-argument
        // ActionBeanInfo calls in the sibling classes; no category or flags are passed from here.
        super("Replace text in XML files", "Modify installed XML files by selecting nodes with an XPath expression and applying a regular expression on the selected values.",
                XPathReplaceAction.class);

        addPropertyDescriptor(FilePropertyDescriptor.create(filesProperty, getBeanClass(), "XML files", DescriptorUtil.fileListDescription("XML files", "that should be modified"), FileSelectionMode.FILES_ONLY));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(xpathExpressionProperty, getBeanClass(), "XPath expression", "The XPath expression to selected DOM nodes that have a value (this includes attributes and text). " +
                "Example for replacing text in an attribute: <tt>/myRootNode/myChildNode/@myAttribute</tt>. Example for replacing text in an element: <tt>/myRootNode/myChildNode/text()</tt>"));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(regexProperty, getBeanClass(), "Match expression", "The match expression."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(replacementProperty, getBeanClass(), "Replacement", "The replacement."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(replaceAllProperty, getBeanClass(), "Replace all", "If all occurrences should be replaced or only the first one."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(quoteVariablesProperty, getBeanClass(), "Quote variables", "If values of installer variables in the match and replacement expressions should be quoted. " +
                "This means that the characters of replaced installer variables will be treated literally instead of modifying the search or replace expressions with special characters such as \\ or $."));
        // Called last, after the six descriptors above, with this bean info as its argument; it is
        // a static helper on the text-file bean info that this XML action reuses.
        AbstractModifyTextFileActionBeanInfo.addLogReplacementProperty(this);
    }

    /**
     * The file list, the XPath expression and the match expression are required. The replacement
     * and flags pass validation even when empty.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        // The order file list, XPath expression, match expression decides which check runs first
        // when several of them are empty.
        checkNotEmpty(filesProperty, bean);
        checkNotEmpty(xpathExpressionProperty, bean);
        checkNotEmpty(regexProperty, bean);
    }

}
