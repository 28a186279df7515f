/*
 * Wizard step that fills its panel with a single component tree view. The view is created in
 * initFields and placed in initLayout. After that it is reloaded on every display, told about
 * activation changes, and has its open editor discarded after revalidation.
 */
package com.install4j.gui.views.files;

import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.files.component.ComponentsView;

import java.awt.BorderLayout;

public class ComponentsStep extends WizardStepPanel {
    private static final String STEP_ID = "install4j.steps.files.components";
    /**
     * Set only in initFields, so getComponentTree and every lifecycle callback below assume
     * initFields has already run.
     */
    private ComponentsView componentsPanel;

    public ComponentsStep(FilesStep host) {
        super(host);
    }

    public ComponentTreePanel getComponentTree() {
        return this.componentsPanel.getTree();
    }

    @Override
    protected void onRevalidate() {
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        // The reload runs on every display rather than once, so the tree reflects the project
        // state at the moment the step is shown.
        this.componentsPanel.reload();
    }

    @Override
    public String getSummary() {
        return "Installation Components";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can optionally define installation components that the user can choose for installation. If you don't define " + "any components, all files in the distribution tree will be installed. The component tree is drag-and-drop enabled.";
    }

    @Override
    public void onActiveChanged(boolean currentVersion) {
        super.onActiveChanged(currentVersion);
        // The activation flag is passed straight to the view after the superclass has handled it.
        this.componentsPanel.updateSelection(currentVersion);
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        // Any in-progress cell editor is dropped only after the superclass revalidation has
        // finished.
        this.componentsPanel.discardEditor();
    }

    @Override
    protected String getTitleText() {
        return "install4j.steps.files.components";
    }

    @Override
    protected void initFields() {
        super.initFields();
        this.componentsPanel = new ComponentsView(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        this.setLayout(new BorderLayout());
        // "Center" is the BorderLayout centre constraint, so the view takes all space the panel
        // has.
        this.add(this.componentsPanel, "Center");
    }

}
