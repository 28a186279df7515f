/*
 * Edits which installation components an installation type includes: all, the defaults, or a
 * specific set picked in a component tree, plus whether the user may change that choice later.
 * preInit creates the widgets, and midInit and postInit then use them, so preInit has to run
 * first. loadConfig copies the dialog's current config into the widgets, and canRun writes the
 * widgets back into it and reports whether anything differed. The tree is enabled only while the
 * specific-components button is selected.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.gui.views.media.customize.ComponentTree;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class InstallationTypeComponentsPanel extends InstallationTypeAction implements ActionListener, TreeChangeListener {
    private JRadioButton allComponentsButton;
    private JRadioButton defaultComponentsButton;
    private JRadioButton specificComponentsButton;
    private ButtonGroup buttonGroup;

    /**
     * Tree model holding the components and their checked state; selectionTree below is the view
     * that displays it.
     */
    private ComponentTree componentTree;
    private ExtendedTree selectionTree;
    private JScrollPane treeScrollPane;
    private JCheckBox customizeCheckBox;

    public InstallationTypeComponentsPanel(InstallationTypeDialog dialog) {
        super(dialog);
    }

    /**
     * Only the three radio buttons are registered, so each mode change re-evaluates whether the
     * tree can be edited.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == allComponentsButton || source == defaultComponentsButton || source == specificComponentsButton) {
            updateTreeState();
        }
    }

    /**
     * Tree edits are not acted on here; the checked ids are read from componentTree only when
     * canRun runs.
     */
    public void onTreeChanged() {
    }

    @Override
    public void loadConfig() {
        InstallationTypeConfig config = getConfig();
        List allComponents = getProject().getProject().getComponentConfig().getComponents();
        // Every project component is shown in the tree, with the ids stored in the config passed
        // in as the current selection.
        componentTree.populate(allComponents, getConfiguredIds());

        ComponentsSelectionType componentsSelectionType = config.getComponentsSelectionType();
        // Any value other than ALL or DEFAULT, including null, falls through to the
        // specific-components button.
        if (componentsSelectionType == ComponentsSelectionType.ALL) allComponentsButton.setSelected(true);
        else if (componentsSelectionType == ComponentsSelectionType.DEFAULT) defaultComponentsButton.setSelected(true);
        else specificComponentsButton.setSelected(true);

        customizeCheckBox.setSelected(config.isUserCanCustomize());

        // Needed because setSelected on a radio button fires no ActionEvent, so actionPerformed
        // would not update the tree.
        updateTreeState();
    }

    private List<String> getConfiguredIds() {
        return getConfig().getSelectedComponentIds();
    }

    @Override
    public boolean canRun() {
        InstallationTypeConfig config = getConfig();

        ComponentsSelectionType componentsSelectionType;
        if (allComponentsButton.isSelected()) componentsSelectionType = ComponentsSelectionType.ALL;
        else if (defaultComponentsButton.isSelected()) componentsSelectionType = ComponentsSelectionType.DEFAULT;
        else componentsSelectionType = ComponentsSelectionType.SPECIFIC;

        // The tree's ids are stored even when ALL or DEFAULT is chosen, so a specific selection
        // survives switching modes.
        List<String> selectedComponentIds = componentTree.getSelectedIds();

        // Compared before the setters below overwrite the config. List.equals compares elements in
        // order, so for example a stored [a, b] against a tree result [b, a] counts as modified.
        boolean modified = componentsSelectionType != config.getComponentsSelectionType()
                || !config.getSelectedComponentIds().equals(selectedComponentIds)
                || config.isUserCanCustomize() != customizeCheckBox.isSelected();

        config.setComponentsSelectionType(componentsSelectionType);
        config.setSelectedComponentIds(selectedComponentIds);

        config.setUserCanCustomize(customizeCheckBox.isSelected());

        return modified;
    }

    @Override
    protected void preInit() {
        super.preInit();

        allComponentsButton = new JRadioButton("All installation components");
        defaultComponentsButton = new JRadioButton("Default installation components");
        specificComponentsButton = new JRadioButton("Specific installation components:");
        // The ButtonGroup keeps exactly one of the three modes selected once one has been set.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(allComponentsButton);
        buttonGroup.add(defaultComponentsButton);
        buttonGroup.add(specificComponentsButton);

        // The model and view are linked both ways: the view is built on the model, then handed
        // back to it through setTree.
        componentTree = new ComponentTree(this);
        selectionTree = new ExtendedTree(componentTree);
        componentTree.setTree(selectionTree);
        // The root is hidden and root handles are shown, so top-level components still get expand
        // handles.
        selectionTree.setRootVisible(false);
        selectionTree.setShowsRootHandles(true);
        treeScrollPane = new JScrollPane(selectionTree);

        customizeCheckBox = new JCheckBox("User can customize component selection in \"Installation Components\" screen");
    }

    @Override
    protected void midInit() {
        super.midInit();
        // Single column that fills the width; of the five rows only the fourth, the tree, takes
        // extra height.
        setLayout(new MigLayout("wrap", "[grow]", "[][][][grow][]"));
        add(allComponentsButton);
        add(defaultComponentsButton);
        add(specificComponentsButton);
        add(treeScrollPane, "grow");
        add(customizeCheckBox);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Listeners are added only after all widgets exist, so actionPerformed can compare against
        // any of the three buttons.
        allComponentsButton.addActionListener(this);
        defaultComponentsButton.addActionListener(this);
        specificComponentsButton.addActionListener(this);
    }

    private void updateTreeState() {
        selectionTree.setEnabled(specificComponentsButton.isSelected());

    }
}
