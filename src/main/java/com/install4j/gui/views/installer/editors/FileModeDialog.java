/*
 * A dialog that lets the user choose how a file is supplied: packaged separately into the
 * installer, or picked from the installed distribution directory. create picks the constructor
 * that matches the owner window. buildComponents makes two radio buttons in one ButtonGroup, with
 * the external one preselected. createContentPanel places each button above its explanation, and
 * getSelectedMode reads the choice.
 */
package com.install4j.gui.views.installer.editors;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.ui.swing.components.TextBlock;

import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class FileModeDialog extends BaseDialog {

    private JRadioButton externalRadio;
    private JRadioButton internalRadio;
    private ButtonGroup modeGroup;

    public static FileModeDialog create(Window window) {
        // Any owner that is not a FrameWindow is cast to DialogWindow.
        if (window instanceof FrameWindow) {
            return new FileModeDialog((FrameWindow)window);
        } else {
            return new FileModeDialog((DialogWindow)window);
        }
    }

    private FileModeDialog(DialogWindow dialogWindow) {
        super(dialogWindow);
        initDialog();
    }

    private FileModeDialog(FrameWindow frameWindow) {
        super(frameWindow);
        initDialog();
    }

    public FileMode getSelectedMode() {
        // The two buttons share one group, so any state other than external yields INTERNAL.
        return externalRadio.isSelected() ? FileMode.EXTERNAL : FileMode.INTERNAL;
    }

    @Override
    protected String getBundleName() {
        // No resource bundle is used; the title and all texts are literals in this class.
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Choose File Mode";
    }

    @Override
    protected void buildComponents() {
        super.buildComponents();
        externalRadio = new JRadioButton("Package external file separately", true);
        internalRadio = new JRadioButton("Select installed file from distribution directory");
        modeGroup = new ButtonGroup();
        modeGroup.add(internalRadio);
        modeGroup.add(externalRadio);
    }

    @Override
    protected JComponent createContentPanel() {
        // MigLayout puts one component per row in a 400-wide column that grows. The "para" gap
        // separates the external option's two rows from the internal option's two rows.
        final JPanel rootPanel = new JPanel(new MigLayout("wrap, width 400", "[grow]", "[][]para[][]"));
        rootPanel.add(externalRadio);
        // The inherited indentGap indents each explanation so it sits under its radio button.
        rootPanel.add(new TextBlock("If you choose this option, the file will be packaged separately into the installer so it can be used before the \"Install File\" action has run."), "grow, gapleft"+indentGap);
        rootPanel.add(internalRadio);
        rootPanel.add(new TextBlock("If you choose this option, this file can only be accessed after the \"Install File\" action has run. The selected file name will be prefixed with ${installer:sys.installationDir}" + File.separator + " or the name of the selected installation root."), "grow, gapleft"+indentGap);
        rootPanel.setBorder(BorderFactory.createTitledBorder("File Mode"));
        return rootPanel;
    }

    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }
}
