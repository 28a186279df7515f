/*
 * Describes the "Read value from XML file" action: a file property for the XML document, an XPath
 * expression, and the name of the variable that receives the result. validateBean requires all
 * three properties to be non-empty and checks them in the order they were registered.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.xml.XPathReadAction;

public class XPathReadActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * These constants are used both by the descriptors and by validateBean, so renaming one
     * changes both the bound property and the checked one.
     */
    private static final String fileProperty = "file";
    private static final String xpathExpressionProperty = "xpathExpression";
    private static final String variableNameProperty = "variableName";

    public XPathReadActionBeanInfo() {
        super("Read value from XML file", "Read a string value from an XML file specified by an " +
                "XPath expression and save the result to an installer variable.", "XML files", true, true, null, XPathReadAction.class);
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "XML file", "The XML file that should " +
                "be read. It will not be validated, and no external entities will be downloaded.", FileSelectionMode.FILES_ONLY));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(xpathExpressionProperty, getBeanClass(), "XPath expression", "The XPath expression to the DOM node whose string value " +
                "should be read. Example for reading text from an attribute: <tt>/myRootNode/myChildNode/@myAttribute</tt>. Example for reading text from an element: <tt>/myRootNode/myChildNode/text()</tt>"));
        // The descriptor gets the extra argument "variableName", and in the same expression
        // setVariableValueClass(String.class) is called on the result of create, so the variable's
        // value type is declared as String, matching the string value read.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(), "Variable name", "The name of the variable that will be set with the string value. " +
                "Enter the variable without the installer prefix and the percent signs. If the XPath expression cannot be found, " +
                "the variable value will not be set.", "variableName").setVariableValueClass(String.class));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // The checks run file, expression, then variable name; when several are empty the file
        // check runs first.
        checkNotEmpty(fileProperty, bean);
        checkNotEmpty(xpathExpressionProperty, bean);
        checkNotEmpty(variableNameProperty, bean);
    }

}
