/*
 * Modal list dialog, 300 by 400, that offers every language known to LanguageRegistry and returns
 * the chosen one. Names are shown through LanguageCellRenderer, and an empty selection is not
 * accepted.
 */
package com.install4j.gui.views.language;

import com.config.project.LanguageRegistry;
import com.framework.common.swing.ListSelectionDialog;
import com.install4j.gui.ProjectFrame;

import javax.swing.DefaultListModel;

public class LanguageSelectionDialog extends ListSelectionDialog<LanguageRegistry.Language> {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 400;
    /**
     * Returned as the help id for this dialog.
     */
    private static final String DIALOG_KEY = "install4j.steps.general.dialogs.languageSelection";
    private static final String TITLE = "Select Language";
    private static final String LABEL = "Available Languages:";

    public LanguageSelectionDialog(ProjectFrame parent) {
        super(parent, null, TITLE, LABEL, WIDTH, HEIGHT);

        DefaultListModel model = getListModel();
        // The model is filled in the registry's own order, with no sorting or filtering of
        // languages already added.
        for (LanguageRegistry.Language node : LanguageRegistry.getInstance().getLanguages()) {
            model.addElement(node);
        }
    }

    @Override
    protected String getHelpId() {
        return DIALOG_KEY;
    }

    @Override
    protected void initList() {
        super.initList();
        // Installed after the base setup so it replaces whatever renderer super.initList sets.
        getList().setCellRenderer(new LanguageCellRenderer());
    }

    @Override
    protected boolean allowsEmptySelection() {
        // AdditionalLanguagesPanel reads getSelectedItem without a null check whenever the dialog
        // was not cancelled, which this setting supports.
        return false;
    }
}
