/*
 * Base Swing panel for property customizer dialogs. It keeps the edited value, its bean, the
 * owning build context and a modified flag. Setting the parent window runs three build hooks in
 * order: createComponents, layoutComponents, initBindings. Subclasses therefore create their
 * components only once a window is known. setValue clears the modified flag, and handleChange sets
 * it again whenever a subclass reports an edit.
 */
package com.install4j.gui.views.installer.beaninfos.customizers;

import com.install4j.api.beaninfo.PropertyCustomizer;
import com.install4j.api.beans.Bean;
import com.install4j.config.ApplicationReportWriter;
import com.install4j.gui.BuildContext;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableChooserButton;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class PropertyCustomizerPanel extends JPanel implements PropertyCustomizer, ApplicationReportWriter.OwnerAware {
    private ProjectFrame parentWindow;
    private BuildContext host;
    private boolean modified;

    private Object value;
    private Bean bean;

    public void setParentWindow(Window window) {
        // The cast requires the window to be a ProjectFrame. It is stored before the hooks run, so
        // they and wrapTextField can use it.
        parentWindow = (ProjectFrame) window;
        createComponents();
        layoutComponents();
        initBindings();
    }

    public void setValue(Object value, Bean bean) {
        this.value = value;
        this.bean = bean;
        // A newly loaded value always counts as unmodified.
        this.modified = false;
    }

    public void setOwner(BuildContext host) {
        this.host = host;
    }

    public BuildContext getHost() {
        return host;
    }

    public void cancel() {
        
    }

    public boolean isModified() {
        return modified;
    }

    public ProjectFrame getParentWindow() {
        return parentWindow;
    }

    protected void createComponents() {
        
    }

    protected void layoutComponents() {
        
    }

    protected void initBindings() {
        
    }

    /**
     * Public so child components such as a table can report edits back to the panel.
     */
    public void handleChange() {
        modified = true;
    }

    protected JComponent wrapTextField(JTextField textField) {
        // Depends on the parent window stored by setParentWindow, so it is only usable from the
        // build hooks or later.
        return VariableChooserButton.createButton(textField, parentWindow);
    }

    protected Object getValue() {
        return value;
    }

    protected Bean getBean() {
        return bean;
    }
}
