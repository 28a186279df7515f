/*
 * Dialog that edits one property through a PropertyCustomizer component created from the class
 * named by its PropertyConverter. setPropertyConverter must be called before setProperty, which
 * reads the converter, swaps the customizer into the content panel and sets bounds and title.
 * setEditorValue then hands the value and the selected bean to the customizer. OK is refused while
 * the customizer's ok() fails, and reports a change when the customizer was modified. Cancel asks
 * before discarding modifications.
 */
package com.install4j.gui.views.installer.editors;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.base.gui.swing.ConfirmOptions;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beaninfo.PropertyCustomizer;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.jidesoft.grid.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PropertyEditorDialog extends AbstractPropertyEditor {
    /**
     * Any parent window that is not a FrameWindow is cast to DialogWindow, so the panel's parent
     * must be one of the two.
     */
    public static PropertyEditorDialog create(BeanConfigPanel beansTab) {
        Window parentWindow = beansTab.getParentWindow();
        if (parentWindow instanceof FrameWindow) {
            return new PropertyEditorDialog((FrameWindow) parentWindow, beansTab);
        } else {
            return new PropertyEditorDialog((DialogWindow) parentWindow, beansTab);
        }
    }

    /**
     * Static and keyed by customizer class, so every dialog reuses one customizer instance per
     * class. Adding it to this panel takes it out of any other panel, because a Swing component
     * has only one parent.
     */
    private static WeakHashMap<Class, PropertyCustomizer> customizerCache = new WeakHashMap<Class, PropertyCustomizer>();

    private PropertyConverter propertyConverter;
    private JPanel panel;
    private PropertyCustomizer customizer;


    public PropertyEditorDialog(DialogWindow parentWindow, BeanConfigPanel beansTab) {
        super(parentWindow, beansTab);
    }

    public PropertyEditorDialog(FrameWindow parentWindow, BeanConfigPanel beansTab) {
        super(parentWindow, beansTab);
    }

    public void setPropertyConverter(PropertyConverter propertyConverter) {
        this.propertyConverter = propertyConverter;
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getApproveButtonText() {
        return "Edit";
    }

    @Override
    protected JComponent createContentPanel() {
        panel = new JPanel(new BorderLayout());
        return panel;
    }

    @Override
    protected int getMinimumWidth() {
        return -1;
    }

    @Override
    protected int getMinimumHeight() {
        return -1;
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        // Drops the previous property's customizer before the new one is added.
        panel.removeAll();
        Class propertyCustomizerClass = propertyConverter.getPropertyCustomizerClass();
        customizer = customizerCache.get(propertyCustomizerClass);
        if (customizer == null) {
            try {
                // The customizer class needs a public no-argument constructor.
                customizer = (PropertyCustomizer) propertyCustomizerClass.newInstance();
                customizer.setParentWindow(getContext());
                customizerCache.put(propertyCustomizerClass, customizer);
            } catch (Throwable e) {
                // On failure the panel is left empty. If construction itself threw, customizer
                // stays null, and the null checks in setEditorValue, onOk and onCancel then skip
                // it.
                e.printStackTrace();
                return;
            }
        }
        panel.add((Component) customizer);
        setBounds(getDialogBounds());
        setTitle(property.getDisplayName());
    }

    @Override
    public void setEditorValue(Object value) {
        super.setEditorValue(value);
        if (customizer != null) {
            customizer.setValue(value, getDialog().getSelectedConfig().getBean());
        }
    }

    @Override
    protected void onOk() {
        // A customizer that rejects its input keeps the dialog open.
        if (customizer != null && !customizer.ok()) {
            return;
        }

        // The change is reported only when the customizer reports changes.
        if (customizer != null && customizer.isModified()) {
            getDialog().handleChange();
        }

        super.onOk();
    }

    @Override
    protected void onCancel() {
        if (customizer != null && customizer.isModified()) {
            // Answering NO keeps the dialog open with the edits intact.
            if (Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.NO, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.NO)
                return;
        }
        super.onCancel();
    }

    @Override
    protected String getKey() {
        // Appends the Property object's simple class name, so a base key K becomes K#Name, where
        // Name is getClass().getSimpleName() of the Property.
        return super.getKey() + "#" + getProperty().getClass().getSimpleName();
    }
}
