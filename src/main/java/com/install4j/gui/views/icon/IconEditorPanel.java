/*
 * Provides a panel for configuring a custom icon: a table of cross-platform images plus, for
 * Windows and Mac OS X, a choice between a derived icon and an explicit ICO or ICNS file.
 * Subclasses decide where settings live through getIconSettings and storeSettings, and supply the
 * checkbox label and the validation rules. loadSettings copies an IconSettings into the widgets,
 * isInputValid checks them, and saveSettings builds a new IconSettings from them. Every button or
 * radio event, and every table change, ends in handleChange, while updateEnabledState greys out
 * dependent widgets to match the checkbox and radios.
 */
package com.install4j.gui.views.icon;

import com.base.commons.util.HtmlEscaper;
import com.common.swing.component.LabelledField;
import com.framework.gui.swing.table.ListValueHolder;
import com.ui.swing.components.text.ConfigTextField;
import com.launcher.wizard.util.WizardComponents;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.launcher2.ExecutableStep;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.FileDialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class IconEditorPanel extends JPanel implements ActionListener, ChangeHandler {
    /**
     * Extension filter passed to the file dialog when browsing for the Mac icon file.
     */
    private static final String[] ICNS_EXTENSIONS = new String[] {"icns"};

    private JCheckBox customIconCheckBox;
    private IconFilesTable filesTable;
    private JRadioButton generateFromImagesRadio;
    private JRadioButton useIcoRadio;
    private ButtonGroup windowsGroup;
    private JTextField icoField;
    private JButton icoBrowseButton;
    private JRadioButton standardIconRadio;
    private JRadioButton useIcnsRadio;
    private ButtonGroup macGroup;
    private JTextField icnsField;
    private JButton icnsBrowseButton;

    private ProjectFrame context;

    public IconEditorPanel(ProjectFrame context) {
        this.context = context;
        // Components must exist before layout and listeners use them; createComponents calls the
        // abstract getCustomIconLabel from this constructor, before subclass field initializers
        // run, so implementations must not depend on their own instance fields.
        createComponents();
        layoutComponents();
        addListeners();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // A checkbox or radio toggle only changes which widgets are enabled; values are read later
        // by saveSettings.
        if (source == customIconCheckBox || source == generateFromImagesRadio || source == useIcoRadio ||
                source == standardIconRadio || source == useIcnsRadio) {
            updateEnabledState();
        } else if (source == icoBrowseButton) {
            chooseIcoFile();
        } else if (source == icnsBrowseButton) {
            chooseIcnsFile();
        }
        // Called for every event, including a browse dialog that was cancelled and changed
        // nothing.
        handleChange();
    }

    public void loadSettings() {
        IconSettings settings = getIconSettings();
        customIconCheckBox.setSelected(settings.getCustomIcon());
        // The table's addFiles also sorts the rows by image width.
        filesTable.addFiles(settings.getFiles());

        icoField.setText(settings.getIcoPath());
        // A non-blank path selects the explicit-file radio and a blank one the generate option;
        // since saveSettings writes an empty path for the generate option, the radio choice
        // survives a save and reload.
        if (icoField.getText().trim().length() > 0) useIcoRadio.setSelected(true);
        else generateFromImagesRadio.setSelected(true);

        icnsField.setText(settings.getIcnsPath());
        if (icnsField.getText().trim().length() > 0) useIcnsRadio.setSelected(true);
        else standardIconRadio.setSelected(true);


        // setSelected fires no ActionEvent, so the enabled state must be refreshed here
        // explicitly.
        updateEnabledState();
    }

    protected abstract IconSettings getIconSettings();

    /**
     * Receives the new IconSettings instance assembled by saveSettings.
     */
    protected abstract void storeSettings(IconSettings settings);

    protected abstract String getCustomIconLabel();

    /**
     * Checks one path field; description names the file for messages, and a false result stops
     * isInputValid.
     */
    protected abstract boolean validateFile(JTextField field, String description);

    protected abstract boolean validateFiles(ListValueHolder multipleFilesTable, String description);

    public void saveSettings() {
        IconSettings settings = new IconSettings();
        settings.setCustomIcon(customIconCheckBox.isSelected());
        settings.setFiles(filesTable.getFiles());
        // Text is kept only while the explicit-file radio is chosen, so a path typed and then
        // abandoned by switching back is stored as empty.
        settings.setIcoPath(useIcoRadio.isSelected() ? icoField.getText().trim() : "");
        settings.setIcnsPath(useIcnsRadio.isSelected() ? icnsField.getText().trim() : "");
        storeSettings(settings);
    }

    public boolean isInputValid() {
        // With the custom icon off no field is checked, since all dependent widgets are disabled
        // then.
        if (!customIconCheckBox.isSelected()) return true;
        if (!validateFiles(filesTable, "image files for the icon")) return false;
        // Checks run in order images, ICO, ICNS and stop at the first failure; a path field is
        // validated only when its explicit-file radio is chosen.
        if (!generateFromImagesRadio.isSelected()) {
            if (!validateFile(icoField, "Windows ICO file")) return false;
        }
        if (!standardIconRadio.isSelected()) {
            if (!validateFile(icnsField, "Mac OS X ICNS file")) return false;
        }
        return true;
    }

    protected ProjectFrame getContext() {
        return context;
    }

    private void createComponents() {
        customIconCheckBox = new JCheckBox(getCustomIconLabel());
        filesTable = new IconFilesTable(context, this);

        generateFromImagesRadio = new JRadioButton("Generate from cross-platform image files");
        useIcoRadio = new JRadioButton("Use ICO file:");
        windowsGroup = new ButtonGroup();
        windowsGroup.add(generateFromImagesRadio);
        windowsGroup.add(useIcoRadio);
        icoField = new ConfigTextField(" ");
        icoBrowseButton = WizardComponents.createBrowseButton();

        standardIconRadio = new JRadioButton("Use standard icon");
        useIcnsRadio = new JRadioButton("Use ICNS file:");
        macGroup = new ButtonGroup();
        macGroup.add(standardIconRadio);
        macGroup.add(useIcnsRadio);
        icnsField = new ConfigTextField(" ");
        icnsBrowseButton = WizardComponents.createBrowseButton();
    }

    private void layoutComponents() {
        // A single growing column with wrap puts each added component on its own row: checkbox,
        // image table, Windows panel, Mac panel.
        setLayout(new MigLayout("insets 0, wrap", "[grow]", "[][][][]"));
        add(customIconCheckBox);
        add(createFilesPanel(), "growx");

        add(createPlatformPanel("Windows", generateFromImagesRadio, useIcoRadio, icoField, icoBrowseButton), "growx");
        add(createPlatformPanel("Mac OS X", standardIconRadio, useIcnsRadio, icnsField, icnsBrowseButton), "growx");
    }

    private void addListeners() {
        customIconCheckBox.addActionListener(this);
        generateFromImagesRadio.addActionListener(this);
        useIcoRadio.addActionListener(this);
        icoBrowseButton.addActionListener(this);

        standardIconRadio.addActionListener(this);
        useIcnsRadio.addActionListener(this);
        icnsBrowseButton.addActionListener(this);
    }

    private JPanel createFilesPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 5 0 10 0", "[grow]", "[][]"));
        panel.add(filesTable, "growx");
        panel.add(new JLabel("Add image files of various sizes, recommended formats are 16x16, 32x32 and 48x48"), "newline, growx");
        return panel;
    }

    private JPanel createPlatformPanel(String platformName, JRadioButton topRadio, JRadioButton bottomRadio,
                                       JTextField field, JButton browseButton) {
        // The two radios span both columns in rows 0 and 1; row 2 holds the path field in column 0
        // and the browse button in column 1.
        JPanel panel = createTitledPanel(platformName, new GridBagLayout(), 3);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        panel.add(topRadio, constraints);
        constraints.gridy++;
        panel.add(bottomRadio, constraints);
        constraints.gridy++;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        // The gap indents the field under the radios and is removed again so the browse button in
        // the same row is not shifted.
        constraints.insets.left += LabelledField.GAP;
        panel.add(context.createVariableField(field), constraints);
        constraints.insets.left -= LabelledField.GAP;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        panel.add(browseButton, constraints);
        return panel;

    }

    private JPanel createTitledPanel(String title, LayoutManager layout, final int border) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(border, border, border, border)));
        if (layout != null) {
            panel.setLayout(layout);
        }
        return panel;
    }

    private void updateEnabledState() {
        boolean customIcon = customIconCheckBox.isSelected();

        // Example: custom icon on with the generate option chosen leaves the ICO field and its
        // browse button disabled.
        boolean icoFieldEnabled = customIcon && useIcoRadio.isSelected();
        boolean icnsFieldEnabled = customIcon && useIcnsRadio.isSelected();

        filesTable.setEnabled(customIcon);
        generateFromImagesRadio.setEnabled(customIcon);
        useIcoRadio.setEnabled(customIcon);
        standardIconRadio.setEnabled(customIcon);
        useIcnsRadio.setEnabled(customIcon);

        icoField.setEnabled(icoFieldEnabled);
        icoBrowseButton.setEnabled(icoFieldEnabled);
        icnsField.setEnabled(icnsFieldEnabled);
        icnsBrowseButton.setEnabled(icnsFieldEnabled);
    }

    private void chooseIcoFile() {
        File file = FileDialogs.chooseFile(getOwnerWindow(), context,
                "Choose ICO file", ExecutableStep.ICON_FILTERS, "Icon files");
        // A cancelled dialog returns null and leaves the field text untouched.
        if (file != null) icoField.setText(file.toString());
    }

    protected Window getOwnerWindow() {
        return (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    private void chooseIcnsFile() {
        File file = FileDialogs.chooseFile(getOwnerWindow(), context,
                "Choose ICNS file", ICNS_EXTENSIONS, "ICNS files");
        if (file != null) icnsField.setText(file.toString());
    }

    /**
     * Adds one row with the name and a check mark, and only when customIcon is true three more for
     * the image list, Windows file and Mac file; names and paths are HTML-escaped, and a blank
     * path shows the option it implies instead.
     */
    public static void addSummaryRows(List<String[]> rows, boolean customIcon, String name, List<String> files,
                                      String icoPath, String icnsPath) {
        rows.add(new String[] {name, HtmlReportExporter.checkMarkHtml(customIcon)});
        if (customIcon) {
            // One list item per file; an empty list yields an empty ul element.
            StringBuilder fs = new StringBuilder("<ul>");
            for (String file : files) {
                fs.append("<li>").append(HtmlEscaper.escape(file)).append("</li>");
            }
            fs.append("</ul>");
            rows.add(new String[] {"Cross-platform image files", fs.toString()});

            String ico = icoPath.trim().length() > 0 ? HtmlEscaper.escape(icoPath) : "(generate from cross-platform image files)";
            String icns = icnsPath.trim().length() > 0 ? HtmlEscaper.escape(icnsPath) : "(use standard icon)";

            rows.add(new String[] {"Windows icon file", ico});
            rows.add(new String[] {"Mac OS X icon file", icns});
        }
    }
}
