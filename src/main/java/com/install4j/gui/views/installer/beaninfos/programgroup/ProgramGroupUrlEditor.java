/*
 * Editor dialog for a URL link entry that adds a target URL and a favicon checkbox to the name and
 * icon handled by ProgramGroupEntryEditor. It keeps the base order: base bind first, base
 * validation before the URL check, and change detection before the values are written.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.framework.gui.swing.SectionHeader;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupUrlEditor extends ProgramGroupEntryEditor<ProgramGroupUrlConfig> {

    private JTextField urlField;
    private JCheckBox faviconBox;

    public ProgramGroupUrlEditor(ProgramGroupPanel owner) {
        super(owner);
    }

    @Override
    protected String getTitle() {
        return "Edit Program Group URL Link";
    }

    @Override
    protected void createFields() {
        super.createFields();
        urlField = new ConfigTextField();
        faviconBox = new JCheckBox("Use favicon from the above URL");
    }

    @Override
    protected JComponent createContentPanel() {
        // Same two-column layout as the file editor. The para gap before the fourth row splits the
        // mandatory header, name and URL rows from the optional header, the icon row and the
        // checkbox, which spans both columns.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[][fill, grow]", "[][][]para[][][]unrel"));

        p.add(new SectionHeader("Mandatory settings"), "spanx, growx");

        p.add(new JLabel("Display name:"));
        p.add(wrapWithVariables(getNameField()));

        p.add(new JLabel("Target URL:"));
        p.add(wrapWithVariables(urlField));

        p.add(new SectionHeader("Optional settings"), "spanx, growx");

        p.add(new JLabel("Display icon:"));
        p.add(createFileChooserPanel(getIconField(), new IconFileChooser()));

        p.add(faviconBox, "spanx");

        return p;
    }

    @Override
    public void bind(ProgramGroupUrlConfig c, NamedTreeNode parentNode) {
        super.bind(c, parentNode);

        urlField.setText(c.getUrl());
        faviconBox.setSelected(c.isFavicon());

    }

    @Override
    protected boolean validateInput() {
        boolean b = super.validateInput();
        if (!b) {
            return false;
        }
        // Reached only when the name and duplicate checks have passed, so at most one warning is
        // shown per commit.
        b = requireNonEmpty(urlField, "target URL");
        if (b) {
            return false;
        }
        return true;
    }

    @Override
    protected void applyToConfig(ProgramGroupUrlConfig c) {
        super.applyToConfig(c);
        markIfTextChanged(urlField, c.getUrl());
        // A toggled checkbox counts as an edit, compared against the old favicon flag before it is
        // overwritten.
        markIfCheckChanged(faviconBox, c.isFavicon());

        c.setUrl(urlField.getText().trim());
        c.setFavicon(faviconBox.isSelected());
    }
}
