/*
 * Registers five editor properties for the leading label of a form component: text, icon file,
 * icon text gap, font color and font. All of them go under one category caption. Both constructors
 * end in the longer one, which passes getKeyLabelText() and the five fixed property names to
 * addLabelDescriptors. That instance method forwards to a static, package-visible variant that
 * takes the target bean info as a parameter. The static variant sets the caption as the category
 * of each descriptor before adding it.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.FormComponentBeanInfo;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;

/**
 * Base for form components with an optional leading label that aligns with the leading labels of
 * the other form components.
 */
public abstract class LeadingLabelComponentBeanInfo extends FormComponentBeanInfo {
    /**
     * These strings are passed as the property names of the descriptors created for
     * getBeanClass(), so they must match properties of that class.
     */
    private static final String labelTextProperty = "labelText";
    private static final String labelIconFileProperty = "labelIconFile";
    private static final String labelIconTextGapProperty = "labelIconTextGap";
    private static final String labelColorProperty = "labelColor";
    private static final String labelFontProperty = "labelFont";

    protected LeadingLabelComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass) {
        // Passes a null customizer class, so this constructor behaves like the longer one without
        // a customizer.
        this(displayName, shortDescription, category, sortKey, beanClass, null);
    }

    protected LeadingLabelComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass,
                                                                                    Class customizerClass) {
        super(displayName, shortDescription, category, sortKey, beanClass, customizerClass);
        // The label properties are added right after the superclass constructor, so they are
        // registered before any descriptors that a subclass constructor adds.
        addLabelDescriptors(getKeyLabelText(), labelTextProperty, labelIconFileProperty, labelIconTextGapProperty, labelColorProperty, labelFontProperty);
    }

    /**
     * The caption of the leading label's properties. Called from the constructor, so overrides must
     * return a constant.
     */
    protected String getKeyLabelText() {
        return "Leading label";
    }

    /**
     * Adds the text, icon, gap, color and font properties of a label under the category caption.
     */
    protected void addLabelDescriptors(String caption, String textProperty, String iconFileProperty, String iconTextGapProperty,
                                                                         String colorProperty, String fontProperty) {
        // Forwards to the static variant with this bean info as the target.
        addLabelDescriptors(this, caption, textProperty, iconFileProperty, iconTextGapProperty, colorProperty, fontProperty);
    }

    /**
     * Because the bean info and all property names are parameters, any Install4JBeanInfo can use
     * this, and it can be called more than once for several labels with different names and
     * captions.
     */
    static void addLabelDescriptors(Install4JBeanInfo beanInfo, String caption, String textProperty, String iconFileProperty,
                                                                    String iconTextGapProperty, String colorProperty, String fontProperty) {
        // The caption serves as the category and, lower-cased, as the noun in the help texts:
        // "Leading label" yields "The text of the leading label."
        String label = caption.toLowerCase();
        Class beanClass = beanInfo.getBeanClass();
        beanInfo.addPropertyDescriptor(withCategory(caption, Install4JPropertyDescriptor.create(textProperty, beanClass, "Text",
                "The text of the " + label + ". Can be empty." + FormComponentUtil.getMnemonicHelp("text", "component"))));
        // The icon file chooser accepts files only, filtered by the image extensions and label
        // from DescriptorUtil.
        beanInfo.addPropertyDescriptor(withCategory(caption, FilePropertyDescriptor.create(iconFileProperty, beanClass, "Icon file",
                "An optional image file with an icon that is displayed on the " + label + ".", FileSelectionMode.FILES_ONLY,
                DescriptorUtil.imageExtensions, DescriptorUtil.imageFilesLabel)));
        beanInfo.addPropertyDescriptor(withCategory(caption, Install4JPropertyDescriptor.create(iconTextGapProperty, beanClass, "Icon text gap",
                "The gap in pixels between the icon and the text of the " + label + ".")));
        beanInfo.addPropertyDescriptor(withCategory(caption, Install4JPropertyDescriptor.create(colorProperty, beanClass, "Font color",
                "The color of the " + label + " font. If empty, the default color will be used.")));
        beanInfo.addPropertyDescriptor(withCategory(caption, Install4JPropertyDescriptor.create(fontProperty, beanClass, "Font",
                "The font of the " + label + "." + FormComponentUtil.fontHelpText)));
    }

    /**
     * Sets the category on the descriptor in place and returns it, so creating and categorizing
     * fit into a single expression.
     */
    private static Install4JPropertyDescriptor withCategory(String category, Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(category);
        return descriptor;
    }
}
