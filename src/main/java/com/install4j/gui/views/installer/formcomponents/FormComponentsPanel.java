/*
 * Shows the form-components section of a screen's settings: explanatory text, a button that opens
 * the component editor dialog and a button that opens a structural preview. setConfig has to run
 * before either button is used, because both paths read the current ScreenConfig. An edit
 * snapshots the screen's form component configs and loads them into a dialog cached per
 * ProjectFrame. When the dialog closes, a cancel writes the snapshot back, and real changes are
 * written to the screen and the installer step is marked modified. In both cases the installer
 * view is refreshed while the selected property tab is kept.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.framework.gui.components.BasePanel;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.preview.PreviewDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FormComponentsPanel extends BasePanel implements ActionListener {
    /**
     * Both icons are loaded once, when the class is loaded, and are shared by every instance.
     */
    public final static Icon configureIcon = Install4JUiSetup.loadIcon("form_edit_16.png");
    public final static Icon previewIcon = Install4JUiSetup.loadIcon("form_preview_16.png");

    private JButton configureButton;
    private JButton previewButton;

    /**
     * The installer step gives the ProjectFrame that keys the dialog cache and the property editor
     * whose tab is kept.
     */
    private ScreensAndActionsStep installer;
    private ScreenConfig config;
    // one editor dialog per project frame
    private static WeakHashMap<ProjectFrame, FormComponentsStep> dialogs = new WeakHashMap<ProjectFrame, FormComponentsStep>();

    public FormComponentsPanel(ScreensAndActionsStep installer) {
        this.installer = installer;
        createButtons();
        layoutComponents();
        addListeners();
    }

    /**
     * Every cached dialog is reset, across all project frames and not just this panel's, so none
     * keeps state from the previous screen.
     */
    public void setConfig(ScreenConfig config) {
        this.config = config;
        for (FormComponentsStep dialog : dialogs.values()) {
            if (dialog != null) {
                dialog.reset();
            }
        }
    }

    /**
     * The root configs and selected id go straight to the dialog, while the configure button
     * passes null for both.
     */
    public void editComponents(List<BeanConfig> rootBeanConfigs, String selectedId) {
        showEditDialog(rootBeanConfigs, selectedId);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == configureButton) {
            showEditDialog(null, null);
        } else if (src == previewButton) {
            openPreview();
        }
    }

    private void createButtons() {
        configureButton = new JButton("Configure Form Components", configureIcon);
        previewButton = new JButton("Preview Form", previewIcon);
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // One column, one component per row. Text rows stretch horizontally and button rows keep
        // their preferred size.
        TextBlock commentLabel = new TextBlock("The form displays a list of form components along the vertical axis. Form components can save user input to variables.\n\n" +
                "The form components are configured in a separate dialog.\n");

        add(commentLabel, gbc);

        gbc.gridy++;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        // Buttons are indented by 10 pixels. The shared constraints are set back to 0 before the
        // next text row.
        gbc.insets.left = 10;

        add(configureButton, gbc);

        gbc.gridy++;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 0;

        TextBlock commentLabel2 = new TextBlock("\nYou can display a structural preview of the form. Please note that no scripts are executed and that the actual layout of the screen may be different.\n");
        add(commentLabel2, gbc);
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        add(previewButton, gbc);

        // A filler panel with weighty 1 takes the spare height, so the rows stay at the top.
        gbc.gridy++;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        add(new JPanel(), gbc);

        Install4JUiSetup.applyBorder(this);
    }

    private void addListeners() {
        configureButton.addActionListener(this);
        previewButton.addActionListener(this);
    }

    /**
     * Blocks on the dialog's setVisible and reads isCancelled and hasUnsavedChanges only after it
     * returns.
     */
    private void showEditDialog(List<BeanConfig> rootBeanConfigs, String selectedId) {
        ProjectFrame projectFrame = installer.getContext();
        // The weak keys let a dialog be dropped once its ProjectFrame is no longer referenced
        // elsewhere.
        FormComponentsStep dialog = dialogs.get(projectFrame);
        if (dialog == null) {
            dialog = new FormComponentsStep(projectFrame);
            dialogs.put(projectFrame, dialog);
        }
        // kept so that a cancelled edit can be rolled back
        List<BeanConfig> beanConfigsCopy = copyBeanConfigs();
        dialog.loadConfig(config, rootBeanConfigs, selectedId);
        dialog.setVisible(true);
        // A cancel restores the snapshot even if the dialog already changed the live configs, and
        // it does not mark the installer modified.
        if (dialog.isCancelled()) {
            config.setFormComponentConfigs(beanConfigsCopy);
        } else if (dialog.hasUnsavedChanges()) {
            List<BeanConfig> beanConfigs = dialog.collectBeanConfigs();
            config.setFormComponentConfigs(beanConfigs);
            installer.markModified();
        }
        // refresh and updateItems update the editor and write the items back, so the selected
        // property tab is captured first and restored afterwards.
        AbstractPropertyPanel propertyPanel = installer.getEditor();
        int tabIndex = propertyPanel.getSelectedTabIndex();
        installer.refresh();
        installer.updateItems();
        propertyPanel.setSelectedTab(tabIndex);
    }

    /**
     * Builds a new list from each element's copy(), so later edits to the list held by the screen
     * do not reach the snapshot.
     */
    private List<BeanConfig> copyBeanConfigs() {
        List<BeanConfig> copy = new ArrayList<BeanConfig>();
        for (BeanConfig beanConfig : config.getFormComponentConfigs()) {
            copy.add(beanConfig.copy());
        }
        return copy;
    }

    private void openPreview() {
        // The preview receives the screen's current list, not a snapshot, together with the screen
        // bean.
        PreviewDialog previewDialog = new PreviewDialog(config.getFormComponentConfigs(), config.getBean(), installer.getContext());
        previewDialog.setVisible(true);

    }
}
