/*
 * Dialog step that shows one screen's form components in a FormComponentsStep2 list, with a
 * preview button above it. loadConfig fills the list from a ScreenConfig and marks it as
 * unmodified. applyChanges and openPreview both revalidate first and stop if the list cannot
 * proceed. Closing with modifications asks for confirmation, and after changes are applied each
 * bean's context and form environment are cleared recursively.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.base.gui.swing.ConfirmOptions;
import com.base.gui.swing.StepPanel;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.preview.PreviewDialog;
import com.install4j.gui.views.installer.help.BeanConfigItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FormComponentsStep extends StepPanel {
    private static final String STEP_HELP_ID = "install4j.steps.installer.formComponents";
    private static final int DEFAULT_WIDTH = 1000;
    private static final int DEFAULT_HEIGHT = 800;

    private ProjectFrame application;
    /**
     * The screen being edited; null until loadConfig runs, and null again after reset.
     */
    private ScreenConfig formConfig;
    
    private FormComponentsStep2 componentList;
    private JButton previewButton;

    public FormComponentsStep(ProjectFrame application) {
        super(application);
        this.application = application;
        initComponents();
    }

    public ScreenConfig getConfig() {
        return formConfig;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == previewButton) {
            openPreview();
        } else {
            super.actionPerformed(e);
        }
    }

    public ProjectFrame getApplication() {
        return application;
    }

    @Override
    protected String getHelpId() {
        return STEP_HELP_ID;
    }

    @Override
    protected String getTitle() {
        return "Configure Form Components";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The list is tied to the project's installer configuration view and to this step.
        componentList = new FormComponentsStep2(getApplication().getViewManager().getView(InstallerConfigPanel.class), this);
        previewButton = new JButton("Preview Form", FormComponentsPanel.previewIcon);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        previewButton.addActionListener(this);
    }

    @Override
    protected JComponent buildContentPanel() {
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;

        gc.gridx = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;

        Box b = Box.createHorizontalBox();
        JLabel label = new JLabel("Form components:");
        label.setAlignmentY(0);
        b.add(label);
        b.add(Box.createHorizontalGlue());
        b.add(previewButton);
        // The constraints object is reused, so the 8-pixel side padding is added for the header
        // row and removed again before the list row, which spans the full width.
        gc.insets.right += 8;
        gc.insets.left += 8;
        p.add(b, gc);
        gc.insets.right -= 8;
        gc.insets.left -= 8;

        gc.gridy++;
        // Only the list row takes extra vertical space, and it fills in both directions.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        p.add(componentList, gc);

        gc.gridy++;

        return p;
    }

    @Override
    protected int getPreferredWidth() {
        // In screencast mode the width stays at 1000, while the height drops to 780 instead of
        // 800.
        return Install4JApplication.isScreencast() ? 1000 : DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return Install4JApplication.isScreencast() ? 780 : DEFAULT_HEIGHT;
    }

    public void loadConfig(ScreenConfig screenConfig, List<BeanConfig> compilerBeanConfigs, String keyString) {
        formConfig = screenConfig;
        List<BeanConfig> formComponentConfigs = screenConfig.getFormComponentConfigs();
        // clearModified comes last, so loading and refreshing do not count as user changes for
        // hasUnsavedChanges and confirmClose.
        componentList.setBeanConfigs(formComponentConfigs);
        componentList.refreshItems();
        componentList.clearModified();
        // Bindings are applied only when compiler bean configs are supplied.
        if (compilerBeanConfigs != null)
            componentList.getTable().applyBindings(compilerBeanConfigs, keyString);
    }

    public boolean hasUnsavedChanges() {
        return componentList.isModified();
    }


    @Override
    protected void applyChanges() {
        // Revalidation comes before canProceed; when canProceed fails, the base apply and the
        // cleanup are both skipped.
        componentList.onRevalidated();
        if (!componentList.canProceed())
            return;

        super.applyChanges();

        // The beans' context and form environment are detached only after the base apply has run.
        for (BeanConfigItem item : componentList.getItems()) {
            clearFormEnvironment(item.getBeanConfig());
        }
    }

    @Override
    protected void confirmClose() {
        // Without modifications the dialog closes directly; with modifications, any answer other
        // than Yes skips the close.
        if (componentList.isModified() && !Install4JUiSetup.chooseOption(this, "Discard modifications?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE).isYes())
            return;
        super.confirmClose();
    }

    /**
     * Recursive over groups: form components get their context and form environment set to null,
     * and other config types are left as they are.
     */
    private void clearFormEnvironment(BeanConfig beanConfig) {
        if (beanConfig instanceof FormComponentConfig) {
            FormComponent formComponent = ((FormComponentConfig) beanConfig).getBean();
            formComponent.setContext(null);
            formComponent.setFormEnvironment(null);
        } else if (beanConfig instanceof GroupConfig) {
            for (BeanConfig config : ((GroupConfig)beanConfig).getBeanConfigs()) {
                clearFormEnvironment(config);
            }
        }
    }

    @Override
    protected String getStepName() {
        return getClass().getSimpleName();
    }

    public List<BeanConfig> collectBeanConfigs() {
        return componentList.convertConfigs(componentList.getItems(), BeanConfig.class);
    }

    public void reset() {
        formConfig = null;
        componentList.setBeanConfigs(null);
    }

    private void openPreview() {
        // Editing is finished before revalidating, so an open cell edit is part of what is checked
        // and previewed.
        componentList.finishEditing();
        componentList.onRevalidated();
        if (!componentList.canProceed())
            return;
        new PreviewDialog(collectBeanConfigs(), formConfig.getBean(), getApplication()).setVisible(true);
        // Runs once setVisible returns, after the preview has used the collected configs.
        componentList.refreshFormEnvironments();
    }
}
