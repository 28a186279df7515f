/*
 * Compact selection panel for installer-runtime variables across the project's applications.
 * selectVariable fills a combo box with application configs, preferring one preset through
 * setSelectedVariable, and each selection rebuilds the tree through VariableTreeEditor. One tab
 * shows the selected config's predefined variables; the other shows a BindingsPanel, loaded when
 * its tab appears or the tree refreshes while it is visible. The selected value and the OK button
 * follow the visible tab, and the edit button opens a reused VariableDialog for the selected
 * config. refresh clears the preset, the combo box and the bindings.
 */
package com.install4j.gui.views.installervariables;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.common.gui.swing.tree.TreeNodeModel;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variables.TypedLookup;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.TypedVariable;
import com.install4j.config.variables.ValueClass;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.applications.ConfigCellRenderers;
import com.install4j.gui.views.tree.DisplayOptions;
import com.install4j.gui.views.bindings.list.BindingsPanel;
import com.install4j.gui.views.bindings.list.BindingsPanelListener;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class VariablesEditorPanel extends com.install4j.gui.views.variables.VariableSelectionPanel implements BindingsPanelListener {

    /**
     * Gray used for the value-class prefix in addValueText.
     */
    private static Color labelColor = new Color(90, 90, 90);

    /**
     * Config to select the next time selectVariable fills the combo box; refresh clears it.
     */
    private ApplicationConfig preselectedVariable;
    private JTabbedPane tabbedPane;
    private JComboBox variableComboBox;
    private BindingsPanel boundPanel;
    /**
     * Created on the first edit and reused afterwards.
     */
    private VariableDialog variableDialog;

    /**
     * Picks the constructor by window type; any parent that is not a FrameWindow is cast to
     * DialogWindow, so other window types fail the cast.
     */
    public static VariablesEditorPanel create(Window parent, ProjectFrame projectFrame) {
        if (parent instanceof FrameWindow) {
            return new VariablesEditorPanel((FrameWindow) parent, projectFrame);
        } else {
            return new VariablesEditorPanel((DialogWindow) parent, projectFrame);
        }
    }

    private VariablesEditorPanel(FrameWindow parent, ProjectFrame contents) {
        super(parent, contents);
    }

    private VariablesEditorPanel(DialogWindow parent, ProjectFrame contents) {
        super(parent, contents);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == variableComboBox) {
            // A null selection, as after removeAllItems empties the combo box, does not rebuild
            // the tree.
            if (variableComboBox.getSelectedItem() != null) {
                refreshTree();
            }
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void refreshTree() {
        super.refreshTree();
        // Bindings are reloaded only while their tab is visible; otherwise the tab's change
        // listener loads them when it is shown.
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            boundPanel.loadBindings(getSelectedVariable());
        }
    }

    @Override
    protected boolean isCompactMode() {
        return true;
    }

    @Override
    protected VariableType getVariableSource() {
        return VariableType.INSTALLER_RUNTIME;
    }

    @Override
    protected String formatValue(String s) {
        // Looks the name up in the selected config's launcher integration list; an unknown name or
        // an UNDEFINED value class gives an empty string.
        TypedVariable variable = getSelectedVariable().getLauncherIntegrationConfig().findVariable(s);
        String result = "";
        if (variable != null && variable.getValueType() != ValueClass.UNDEFINED) {
            result = variable.getValue();
        }
        return result;
    }

    @Override
    protected void addValueText(StyledLabelBuilder builder, ConfigLookup value) {
        // Every lookup passed here must be a TypedLookup. A String class gives the prefix
        // "java.lang.String: ".
        Class valueClass = ((TypedLookup) value).getValueClass();
        // No prefix is added when the lookup has no value class.
        if (valueClass != null) {
            builder.add(valueClass.getCanonicalName() + ": ", labelColor);
        }
        super.addValueText(builder, value);
    }

    public ApplicationConfig getSelectedVariable() {
        // Null when the combo box is empty or has nothing selected.
        return (ApplicationConfig) variableComboBox.getSelectedItem();
    }

    @Override
    protected TreeNodeModel createRootNode() {
        return new VariableTreeEditor(this);
    }

    @Override
    protected boolean isShowingValue() {
        return true;
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    public void onSelectionChanged() {
        updateButtons();
    }

    public void onItemActivated() {
        // Activating an item in the bindings panel confirms the dialog just as OK does.
        onOk();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        variableComboBox = new JComboBox();
        variableComboBox.setRenderer(new VariableTypeRenderer());
        boundPanel = new BindingsPanel(new DisplayOptions(false), null, this);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        variableComboBox.addActionListener(this);
    }

    @Override
    protected JPanel createButtonPanel() {
        // No separate button panel; createContentPanel places the edit button in the header
        // instead.
        return null;
    }

    @Override
    protected void onEdit() {
        if (variableDialog == null) {
            variableDialog = new VariableDialog(getConfig(), this);
        }
        // The dialog's tree is pointed at the currently selected config before the dialog opens.
        variableDialog.updateTitleFor(getSelectedVariable());
        variableDialog.setVisible(true);
        // The tree is rebuilt only when the edit was confirmed.
        if (!variableDialog.isCancelled()) {
            refreshTree();
        }
    }

    @Override
    public ConfigLookup selectVariable(boolean editTypeOnly) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The combo box model is rebuilt from the project's applications on each call.
        for (ApplicationConfig config : getConfig().getProject().getActionConfig().getApplications()) {
            model.addElement(config);
        }
        variableComboBox.setModel(model);
        // A preset config wins; otherwise the first application is chosen, and an empty model
        // leaves nothing selected.
        if (preselectedVariable != null) {
            variableComboBox.setSelectedItem(preselectedVariable);
        } else if (model.getSize() > 0) {
            variableComboBox.setSelectedIndex(0);
        }
        return super.selectVariable(editTypeOnly);
    }

    @Override
    protected String getEmptyText() {
        return "undefined ";
    }

    @Override
    protected int getValueStyle() {
        return 2;
    }

    @Override
    protected Color getDefaultColor() {
        return null;
    }

    @Override
    protected String getValueTitle() {
        return "Initial Value";
    }

    @Override
    public ConfigLookup getSelectedValue() {
        // The bindings tab answers with its selected binding; the predefined tab uses the
        // inherited tree selection.
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            return boundPanel.getSelectedBinding();
        } else {
            return super.getSelectedValue();
        }
    }

    @Override
    protected void updateButtons() {
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            // On the bindings tab, OK is enabled only while a binding is selected.
            getOkButton().setEnabled(boundPanel.hasSelection());
        } else {
            super.updateButtons();
        }
    }

    public void setSelectedVariable(ApplicationConfig variable) {
        preselectedVariable = variable;
    }

    @Override
    protected JComponent createContentPanel() {
        JComponent listPanel = super.createContentPanel();
        listPanel.setBorder(BorderFactory.createEmptyBorder(4, 5, 5, 5));
        boundPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        LabelledField.styleComponent(listPanel);
        LabelledField.styleComponent(boundPanel);
        tabbedPane = new JTabbedPane();
        tabbedPane.add("Predefined Variables", listPanel);
        tabbedPane.add("Bound Variables", boundPanel);
        // The bound variables are loaded lazily when their tab is shown
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (tabbedPane.getSelectedComponent() == boundPanel) {
                    boundPanel.loadBindings(getSelectedVariable());
                }
            }
        });
        // The first row holds the label and the edit button outside the grid; the combo box and
        // the tabs follow on full-width rows, and the tabs take the extra height.
        JPanel panel = new JPanel(new MigLayout("insets 0, fillx", " []", "[nogrid][][grow]"));
        panel.add(new JLabel(getVariableSource().toString() + " for:"));
        // The edit button is pushed to the right end of the header row.
        panel.add(getEditButton(), "gapleft rel:push");
        panel.add(variableComboBox, "newline, growx");
        panel.add(tabbedPane, "newline, grow");
        return panel;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The preset is consumed, so a later selectVariable does not reuse it.
        preselectedVariable = null;
        if (variableDialog != null) {
            // The edit dialog, if one was created, saves its editor before the selection it edits
            // is cleared.
            variableDialog.saveEditor();
        }
        variableComboBox.removeAllItems();
        boundPanel.reset();
    }

    /**
     * Adds each application config's icon from ConfigCellRenderers to the text of the default
     * renderer.
     */
    private class VariableTypeRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(ConfigCellRenderers.getIcon2((ApplicationConfig) value));
            return this;
        }
    }
}
