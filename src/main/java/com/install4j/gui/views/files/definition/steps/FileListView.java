/*
 * List editor for the files chosen in a SelectFilesStep, built on the shared ListEditorPanel. It
 * adds a variable button that takes a typed variable expression as an entry, shows a file icon on
 * every row, asks for confirmation before parsing a pasted file list, and reloads its contents
 * from the owning step's selected files. Requests for the base directory read the project file
 * from the editor context, and setting one stores it there as the last project file.
 */
package com.install4j.gui.views.files.definition.steps;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.tree.InputDialogs;
import com.common.gui.components.ButtonFactory;
import com.shared.gui.swing.ListEditorPanel;
import com.shared.lib.swing.ResourceLoader;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;

public class FileListView extends ListEditorPanel {
  protected JButton variableButton;

  private SelectFilesStep owner;

  private final static Icon FILE_ICON = Install4JUiSetup.loadIcon("file_16.png");
  private final static Icon VARIABLE_ICON = Install4JUiSetup.loadIcon("variable_16.png");

  public FileListView(SelectFilesStep owner) {
    super(owner.getEntryEditor());
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Only the variable button is handled here; every other event source goes to the base class
    // handler.
    if (event.getSource() == variableButton) {
      promptVariableFile();
    } else {
      super.actionPerformed(event);
    }
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    // The button must exist before addListeners and createButtonBar reference it, or those calls
    // would hit a null field.
    variableButton = new JButton(VARIABLE_ICON);
    variableButton.setToolTipText("Add a file through a variable expression");
    ResourceLoader.styleToolBarButton(variableButton);
  }

  @Override
  protected void addListeners() {
    super.addListeners();
    variableButton.addActionListener(this);
  }

  @Override
  protected Box createButtonBar() {
    // Add, variable, remove and clear sit together at the start; the vertical glue pushes the move
    // up and move down buttons to the far end of the bar.
    return ButtonFactory.createBar(new Component[]{createAddButton(), variableButton, createRemoveButton(), createClearButton(), Box.createVerticalGlue(), createMoveUpButton(), createMoveDownButton()}, 0);
  }

  @Override
  protected FileFilter getFileFilter() {
    return null;
  }

  @Override
  protected String getItemName(boolean plural) {
    return plural?"files":"file";
  }

  @Override
  protected String getAddDescription() {
    return "Add one or multiple files";
  }

  @Override
  protected int getFileLimit() {
    return 0;
  }

  @Override
  protected String getItemsName() {
    return "files";
  }

  @Override
  protected File getBaseDirectory() {
    return owner.getEntryEditor().getContext().getProjectFile();
  }

  @Override
  protected void setBaseDirectory(File file) {
    owner.getEntryEditor().getContext().setLastProjectFile(file);
  }

  @Override
  protected ListCellRenderer createCellRenderer() {
    return new FileCellRenderer();
  }

  @Override
  protected String getListName() {
    return "file list";
  }

  @Override
  protected boolean pasteFromClipboard() {
    boolean result = false;
    // Only the first option, Yes, proceeds. Any other answer returns false without touching the
    // clipboard.
    int answer = Install4JUiSetup.chooseFromList(getParentComponent(), "Do you want to try to parse a file list from the system clipboard?", new String[]{"Yes", "No"}, 3);
    if (answer == 0) {
      result = super.pasteFromClipboard();
      // A false result from the base parse is shown as an error, and the message notes that files
      // already in the list do not count.
      if (!result) {
        Install4JUiSetup.showMessage(getParentComponent(), "No valid file that is not already contained in the list\ncould be found on the system clipboard.", JOptionPane.ERROR_MESSAGE);
      }
    }
    return result;    
  }

  private class FileCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The base call sets the text and colors. Opacity follows selection, so unselected rows stay
      // transparent over the list background. Every row, variable entries included, gets the file
      // icon.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      setOpaque(isSelected);
      setIcon(FILE_ICON);
      return this;
    }
  }

  @Override
  protected void refreshList() {
    // The backing files are reloaded from the owner step before the base class redraws, so the
    // list shows the step's current selection.
    setFiles(owner.getSelectedFiles());
    super.refreshList();
  }

  private void promptVariableFile() {
    EntryEditor editor = owner.getEntryEditor();
    editor.getDialogParent();
    String value = InputDialogs.prompt(editor.getDialogParent(), "Please enter a variable expression for the file:", null, "Enter variable expression", "", editor.getContext(), null);
    // Cancelling the prompt yields null, and nothing is added.
    if (value == null) {
      return;
    }
    // The expression is wrapped as a File without checking that it exists. Duplicates by File
    // equality are skipped: entering the same expression twice adds it once, and change listeners
    // are notified only when something is added.
    File file = new File(value);
    if (!getFiles().contains(file)) {
      addFile(file);
      notifyChanged();
    }
  }

}
