/*
 * Step in the file-entry editor that edits a directory entry's excluded-suffix list in a single
 * text field. load copies the stored value into the field, and clears the field when the editor
 * has no entry. save writes the trimmed text back only when an entry exists. The panel explains
 * the comma-separated wildcard format and notes that this list adds to the global exclude.
 */
package com.install4j.gui.views.files.definition.steps;

import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;
import com.common.base.swing.DescriptionLabel;
import com.ui.swing.components.text.ConfigTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ExcludeSuffixesView extends EntryEditorPart {
  private JTextField suffixField;

  private static final String CLASS_NAME = ExcludeSuffixesView.class.getName();
  private static final String STEP_ID = "install4j.steps.files.definition.steps.excludeSuffixes";

  public ExcludeSuffixesView(EntryEditor owner) {
    super(owner, CLASS_NAME);
    initStep();
  }

  @Override
  public String getDescription() {
    return "Exclude suffixes";
  }

  @Override
  public void load() {
    super.load();
    // The cast assumes any entry set on the editor is a DirEntry; another entry type would throw
    // ClassCastException here.
    DirEntry de = (DirEntry)getEntryEditor().getEntry();
    if (de == null) {
      // Emptying the field keeps text from a previously shown entry from lingering when no entry
      // is set.
      suffixField.setText("");
    } else {
      suffixField.setText(de.getExcludeSuffixes(false));
    }
  }

  @Override
  public void save() {
    super.save();
    DirEntry de = (DirEntry)getEntryEditor().getEntry();
    if (de != null) {
      // Trimming removes only outer whitespace: "  *.txt,*.java  " is stored as "*.txt,*.java",
      // while spaces around inner commas stay.
      de.setExcludeSuffixes(suffixField.getText().trim());
    }
  }

  @Override
  protected String getHeading() {
    return "Specify file suffixes that should be excluded";
  }

  @Override
  public String getStepKey() {
    return STEP_ID;
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // The field must exist before createPanel places it and before load or save read it.
    suffixField = new ConfigTextField();
  }

  @Override
  protected JPanel createPanel() {
    // A single growing column with wrap puts the description, the label and the field each on its
    // own full-width row.
    JPanel applyPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));

    applyPanel.add(new DescriptionLabel("<html>If you do not want to distribute files that have certain suffixes, please specify them here as a comma separated list of wildcard entries. <br><br>For example, if you want to exclude files from the selected directory that end in .txt and .java, as well as .svn directories, please enter <code>*.txt,*.java,.svn</code> in the text field below.<br><br>This list is added to the global exclude defined on the \"File Options\" tab.<br><br>"), "growx");
    applyPanel.add(new JLabel("Excluded suffixes:"));
    applyPanel.add(createFieldComponent(suffixField), "growx");

    return applyPanel;
  }

}
