/*
 * Edits one CustomScript through three radio buttons for none, file and direct mode, a file field
 * with a browse button and a monospaced text area. setScript copies a script into the controls,
 * updateScript writes them back only when something differs, and isScriptValid rejects file mode
 * with an empty file name. After every load or button action, updateEnabledState enables only the
 * controls that belong to the chosen mode.
 */
package com.install4j.gui.views.editors;

import com.shared.client.swing.FileChooserDialog;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.launcher.CustomScript;
import com.install4j.config.launcher.CustomScriptMode;
import com.install4j.gui.ProjectFrame;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a custom shell script: none, a script file or a script entered directly.
 */
public class CustomScriptPanel extends JPanel implements ActionListener {
    private Component owner;
    private JRadioButton noneButton;
    private JRadioButton fileButton;
    private JRadioButton directButton;
    private JTextField fileField;
    private JButton browseButton;
    private JTextArea contentArea;

    public CustomScriptPanel(Component owner, ProjectFrame context, String description) {
        this.owner = owner;
        noneButton = new JRadioButton(CustomScriptMode.NONE.toString());
        fileButton = new JRadioButton(CustomScriptMode.FILE.toString());
        directButton = new JRadioButton(CustomScriptMode.DIRECT.toString());
        // The group keeps at most one mode selected; if none is selected, getMode reports NONE.
        ButtonGroup group = new ButtonGroup();
        group.add(noneButton);
        group.add(fileButton);
        group.add(directButton);
        fileField = new JTextField();
        browseButton = new JButton("...");
        contentArea = new JTextArea(8, 40);
        contentArea.setFont(new Font("Monospaced", Font.PLAIN, contentArea.getFont().getSize()));

        // One column with wrap: the rows are the description, the none button, the file row, the
        // direct button and the text area, and only the last row grows.
        setLayout(new MigLayout("insets 0, wrap", "[grow]", "[][][][][grow]"));
        add(new TextBlock(description), "growx");
        add(noneButton);
        // split 3 puts the file button, the variable field around fileField and the browse button
        // into one cell.
        add(fileButton, "split 3");
        add(context.createVariableField(fileField), "growx");
        add(browseButton);
        add(directButton);
        add(new JScrollPane(contentArea), "grow");

        noneButton.addActionListener(this);
        fileButton.addActionListener(this);
        directButton.addActionListener(this);
        browseButton.addActionListener(this);
    }

    /**
     * Every source ends in updateEnabledState; only the browse button also opens a chooser, and
     * the file field changes only when a file is approved.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) {
            FileChooserDialog chooser = new FileChooserDialog();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Choose script file");
            if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
            }
        }
        updateEnabledState();
    }

    public void setScript(CustomScript script) {
        CustomScriptMode mode = script.getMode();
        noneButton.setSelected(mode == CustomScriptMode.NONE);
        fileButton.setSelected(mode == CustomScriptMode.FILE);
        directButton.setSelected(mode == CustomScriptMode.DIRECT);
        fileField.setText(script.getFile(false));
        contentArea.setText(script.getContent(false));
        updateEnabledState();
    }

    /**
     * Writes the entries into the script. Returns true if anything changed.
     */
    public boolean updateScript(CustomScript script) {
        CustomScriptMode mode = getMode();
        String file = fileField.getText().trim();
        String content = contentArea.getText();
        // The file name is compared after trimming but the content is not: a stored file "a.sh"
        // against a field " a.sh " counts as unchanged, while trailing spaces added to the content
        // count as a change.
        boolean changed = mode != script.getMode() || !file.equals(script.getFile(false)) || !content.equals(script.getContent(false));
        // All three values are written together, so the file and content stay in the script even
        // when the mode is NONE.
        if (changed) {
            script.setMode(mode);
            script.setFile(file);
            script.setContent(content);
        }
        return changed;
    }

    /**
     * A script file must be named when the file mode is chosen; otherwise a message is shown.
     */
    public boolean isScriptValid() {
        // A file name of only spaces counts as empty.
        if (getMode() == CustomScriptMode.FILE && fileField.getText().trim().length() == 0) {
            Install4JUiSetup.showMessage(owner, "Please enter the custom script file.", JOptionPane.WARNING_MESSAGE);
            fileField.requestFocus();
            return false;
        }
        return true;
    }

    private CustomScriptMode getMode() {
        if (fileButton.isSelected()) {
            return CustomScriptMode.FILE;
        } else if (directButton.isSelected()) {
            return CustomScriptMode.DIRECT;
        } else {
            return CustomScriptMode.NONE;
        }
    }

    private void updateEnabledState() {
        CustomScriptMode mode = getMode();
        fileField.setEnabled(mode == CustomScriptMode.FILE);
        browseButton.setEnabled(mode == CustomScriptMode.FILE);
        contentArea.setEnabled(mode == CustomScriptMode.DIRECT);
    }
}
