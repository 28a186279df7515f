/*
 * Adds descriptors that let a bean take its displayed text either from a file or from directly
 * entered text, and validates the one that is in use. A textSource selector is the parent of the
 * file and direct-text descriptors, and each of them is visible only while the selector holds its
 * own TextSource value. validateTextSource follows the same split, checking only the property that
 * matches the bean's current source.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.common.util.lang.StringJoiner;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

public class TextSourcePropertyDescriptors {

    /**
     * textSourceProperty also serves as the parent property name of the two dependent descriptors.
     */
    private final static String textSourceProperty = "textSource";
    private final static String displayedTextProperty = "displayedText";
    private final static String displayedTextFileProperty = "displayedTextFile";

    /**
     * category is applied only to the textSource selector; the file and text descriptors are
     * attached to it as children.
     */
    public static void addTextSourceProperties(Install4JBeanInfo beanInfo, String propertyDisplayName, String category) {
        Class beanClass = beanInfo.getBeanClass();

        beanInfo.addPropertyDescriptor(withCategory(Install4JPropertyDescriptor.create(textSourceProperty, beanClass, "Text source", "The source from which the " + propertyDisplayName + " is loaded. For multi-language installers, the \"File\" source is recommended since it is more easily localizable than the direct entry."), category));

        // The file chooser accepts only files, filtered to html, htm, txt and utf8 extensions, and
        // the content type is set to HTML.
        FilePropertyDescriptor filePD = FilePropertyDescriptor.create(displayedTextFileProperty, beanClass, StringJoiner.capitalize(propertyDisplayName) + " file", "The file from which the " + propertyDisplayName + " is loaded.", FileSelectionMode.FILES_ONLY, new String[]{"html", "htm", "txt", "utf8"}, "HTML and text files", "externalOrInternal");
        filePD.setFileContentType(FileContentType.HTML);
        beanInfo.addPropertyDescriptor(withTextSourceVisibility(filePD, TextSource.FILE));
        beanInfo.addPropertyDescriptor(withTextSourceVisibility(Install4JPropertyDescriptor.create(displayedTextProperty, beanClass, StringJoiner.capitalize(propertyDisplayName), "The " + propertyDisplayName + " that is displayed in the screen, either plain text or HTML. For HTML, the value should start with <html>, " + "otherwise the plain text will be displayed. The text is displayed in a scrollable text area.", "html"), TextSource.DIRECT));

        // Gives TextSource an enumeration mapper and a persistence delegate through
        // DescriptorUtil.
        DescriptorUtil.registerClasses(new Class[]{TextSource.class}, beanInfo);
    }

    private static Install4JPropertyDescriptor withCategory(Install4JPropertyDescriptor pd, String category) {
        pd.setPropertyCategory(category);
        return pd;
    }

    /**
     * Compares by identity with the given constant, so the descriptor is hidden for any other
     * value, including null.
     */
    private static Install4JPropertyDescriptor withTextSourceVisibility(Install4JPropertyDescriptor pd, final TextSource textSource) {
        pd.setParentProperty(textSourceProperty);
        pd.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            public boolean isVisible(Bean bean, Object parentValue) {
                return parentValue == textSource;
            }
        });
        return pd;
    }

    public static void validateTextSource(Bean bean, Install4JBeanInfo beanInfo) throws BeanValidationException {
        // The bean must implement HtmlDisplay.HtmlTextProvider, otherwise this cast throws
        // ClassCastException.
        TextSource textSource = ((HtmlDisplay.HtmlTextProvider)bean).getTextSource();
        // Any other source value, including null, requires no check.
        if (textSource == TextSource.FILE) {
            beanInfo.checkNotEmpty(displayedTextFileProperty, bean);
        } else if (textSource == TextSource.DIRECT) {
            beanInfo.checkNotEmpty(displayedTextProperty, bean);
        }
    }
}
