package com.install4j.gui.views.installer.beaninfos.customizer;

import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.config.ApplicationReportWriter;
import com.install4j.gui.BuildContext;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableChooserButton;

import java.awt.Window;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class BaseCustomizer extends JTabbedPane implements Customizer, CustomizerCallback, ApplicationReportWriter.OwnerAware {
    private ProjectFrame parentWindow;
    private PropertyChangeSupport changeSupport;
    private BuildContext context;

    protected abstract void saveValues();

    /**
     * Builds the UI in a fixed order: components, then tabs, then events, because subclasses add
     * tabs that hold components created in the first step. In a dialog, such as the form
     * components dialog, the project frame is the dialog's owner.
     */
    public void setParentWindow(Window b) {
        parentWindow = (ProjectFrame)(b instanceof ProjectFrame ? b : b.getOwner());
        createComponents();
        createTabs();
        initEvents();
        // The change support is created last. Listeners added before this call stay on the
        // component's own support and never see events fired through getChangeSupport().
        changeSupport = new PropertyChangeSupport(this);
    }

    public void setOwner(BuildContext b_) {
        context = b_;
    }

    public BuildContext getContext() {
        return this.context;
    }

    /**
     * Ending an edit only writes the edited values back to the bean.
     */
    public void stopEditing() {
        saveValues();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener b) {
        // until the change support has been created, fall back to the component's own listener handling
        if (changeSupport == null) {
            super.addPropertyChangeListener(b);
        } else {
            changeSupport.addPropertyChangeListener(b);
        }
    }

    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener b) {
        if (changeSupport == null) {
            super.removePropertyChangeListener(b);
        } else {
            changeSupport.removePropertyChangeListener(b);
        }
    }

    public ProjectFrame getParentWindow() {
        return parentWindow;
    }

    /**
     * Returns null until setParentWindow has run.
     */
    protected PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

    protected void createComponents() {
    }

    protected void createTabs() {
    }

    protected void initEvents() {
    }

    public JComponent wrapTextField(final JTextField textField) {
        return VariableChooserButton.createButton(textField, parentWindow);
    }

}
