/*
 * Table model for per-media-set overrides of compiler variables. getEntries supplies the project's
 * compiler variables as the defaults, and getCurrentEntries supplies the media set's own variable
 * list. createEntry makes a new Variable tied to the project. Every change made through the table
 * marks the wizard dirty.
 */
package com.install4j.gui.views.media.customize;

import com.base.core.swing.table.OverrideTableModel;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.variables.Variable;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.util.List;

import javax.swing.Icon;

public class VariableTableModel extends OverrideTableModel<Variable> {
    private static final Icon defaultIcon = Install4JUiSetup.genericIcon;
    /**
     * Both icons are loaded once per class and shared by every instance.
     */
    private static final Icon overriddenIcon = Install4JUiSetup.loadIcon("overridden_16.png");
    private MediaWizardDialog context;

    public VariableTableModel(MediaWizardDialog context) {
        this.context = context;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    @Override
    protected List<Variable> getEntries() {
        return context.getParentWindow().getContext().getProject().getGeneralSettings().getCompilerVariables().getVariables();
    }

    @Override
    protected List<Variable> getCurrentEntries() {
        ArchiveConfig mediaSet = context.getMediaSet();
        // Returns null while the wizard has no media set.
        if (mediaSet == null) {
            return null;
        }
        return mediaSet.getFileSettings().getVariables();
    }

    @Override
    protected Variable createEntry() {
        return new Variable(context.getParentWindow().getContext().getProject());
    }

    @Override
    protected void onChange() {
        context.setDirty(true);
    }

    @Override
    protected String getNameColumnTitle() {
        return "Variable name";
    }

    @Override
    protected String getValueColumnTitle() {
        return "Variable value";
    }

    @Override
    protected boolean isNameValid(String name) {
        // Every name is accepted as valid.
        return true;
    }

    @Override
    protected Icon getDefaultIcon() {
        return defaultIcon;
    }

    @Override
    protected Icon getOverriddenIcon() {
        return overriddenIcon;
    }
}
