/*
 * Edits the splash screen settings of the wizard's ExternalResource: two window flags plus a
 * status line and a version line, each with text, position, font and color. loadSettings copies
 * the stored values into the check boxes and into two TextLine working copies, and fills the
 * summary labels from them. Each Edit button opens a TextLineDialog on one working copy; only when
 * the dialog returns a result is the copy changed and its label refreshed. saveSettings writes the
 * flags and both copies back, so dialog edits reach the configuration only through that call.
 * Subclasses supply the help id prefix of the dialog.
 */
package com.common.wizard.page;

import com.base.gui.wizard.WizardDialog;
import com.common.wizard.WizardPage;
import com.launcher.config.ExternalResource;
import com.launcher.config.exe.TextLineConfig;
import com.launcher.wizard.ProjectWizard;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Page for the options of the splash screen: when it is hidden, whether it stays on top, and the
 * status and version lines drawn on it. A text line is edited in a dialog whose help id starts with
 * getDialogPrefix.
 */
public abstract class DialogStepPage extends WizardPage {
    private JCheckBox hideOnFirstWindowCheckBox;
    private JCheckBox alwaysOnTopCheckBox;
    /**
     * Working copies of the two lines; loadSettings replaces them with fresh objects, so edits not
     * yet saved are dropped on reload.
     */
    private TextLine statusLine;
    private TextLine versionLine;
    private JLabel statusLineLabel;
    private JLabel versionLineLabel;
    private JButton statusLineButton;
    private JButton versionLineButton;

    protected DialogStepPage(ProjectWizard wizard) {
        super(wizard, DialogStepPage.class.getName());
        initialize();
    }

    /**
     * The start of the help ids of the dialogs of this page.
     */
    public abstract String getDialogPrefix();

    @Override
    protected String getTitle() {
        return "Configure splash screen options";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events come from the two Edit buttons registered in addListeners; any other source goes
        // to the base page.
        Object source = e.getSource();
        if (source == statusLineButton) {
            editLine(statusLine, "Status Line", statusLineLabel);
        } else if (source == versionLineButton) {
            editLine(versionLine, "Version Line", versionLineLabel);
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExternalResource splashScreen = getWizard().getExternalResource();
        hideOnFirstWindowCheckBox.setSelected(splashScreen.isHideOnFirstWindow());
        alwaysOnTopCheckBox.setSelected(splashScreen.isAlwaysOnTop());
        // saveSettings and editLine use these objects, so loadSettings must have run before either
        // is called, or they are still null.
        statusLine = new TextLine(splashScreen.getStatusLine());
        versionLine = new TextLine(splashScreen.getVersionLine());
        statusLineLabel.setText(statusLine.toString());
        versionLineLabel.setText(versionLine.toString());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExternalResource splashScreen = getWizard().getExternalResource();
        splashScreen.setHideOnFirstWindow(hideOnFirstWindowCheckBox.isSelected());
        splashScreen.setAlwaysOnTop(alwaysOnTopCheckBox.isSelected());
        // saveTo writes into the TextLineConfig objects returned by the getters, so the resource
        // sees the change only if those getters hand out its own objects.
        statusLine.saveTo(splashScreen.getStatusLine());
        versionLine.saveTo(splashScreen.getVersionLine());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        hideOnFirstWindowCheckBox = new JCheckBox("Hide the splash screen when the first window of the application is shown");
        alwaysOnTopCheckBox = new JCheckBox("Show the splash screen on top of all other windows");
        // A single space rather than empty text, so the label has the height of a text line before
        // loadSettings fills it.
        statusLineLabel = new JLabel(" ");
        versionLineLabel = new JLabel(" ");
        statusLineButton = new JButton("Edit...");
        versionLineButton = new JButton("Edit...");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        statusLineButton.addActionListener(this);
        versionLineButton.addActionListener(this);
    }

    @Override
    protected JPanel createContentPanel() {
        // One filling column with an unrelated gap between the Window and Text Lines groups.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[]unrel[]"));
        JPanel windowPanel = createTitledPanel("Window", new MigLayout("insets 0, wrap", "[grow]"));
        windowPanel.add(hideOnFirstWindowCheckBox);
        windowPanel.add(alwaysOnTopCheckBox);
        panel.add(windowPanel);
        // Three columns (caption, growing summary, Edit button); the first row holds the spanning
        // explanation, followed by a paragraph gap.
        JPanel linesPanel = createTitledPanel("Text Lines", new MigLayout("insets 0", "[][grow][]", "[]para[][]"));
        linesPanel.add(new TextBlock("The status line and the version line are drawn on the splash screen image. "
            + "The status line can be changed by the application while the splash screen is shown."), "spanx, growx, wrap");
        linesPanel.add(new JLabel("Status line:"));
        linesPanel.add(statusLineLabel, "growx");
        linesPanel.add(statusLineButton, "wrap");
        linesPanel.add(new JLabel("Version line:"));
        linesPanel.add(versionLineLabel, "growx");
        linesPanel.add(versionLineButton);
        panel.add(linesPanel);
        return panel;
    }

    /**
     * The dialog's getResult writes the accepted values straight into line, so on a result other
     * than null only the label needs refreshing; on null the line is unchanged.
     */
    private void editLine(TextLine line, String title, JLabel label) {
        if (new TextLineDialog(line, title).reset() != null) {
            label.setText(line.toString());
        }
    }

    /**
     * The values of a text line while they are edited.
     */
    private static class TextLine {
        /**
         * Raw values of a TextLineConfig; fontStyle holds a java.awt.Font style number, which
         * TextLineConfig.toFontStyle maps to a described style.
         */
        private String text;
        private int x;
        private int y;
        private String fontName;
        private int fontStyle;
        private int fontSize;
        private Color color;

        private TextLine(TextLineConfig config) {
            text = config.getText(false);
            x = config.getX();
            y = config.getY();
            fontName = config.getFontName();
            fontStyle = config.getFontStyle();
            fontSize = config.getFontSize();
            // The configuration keeps the color as text, so it is parsed once here and kept as a
            // Color while editing.
            color = parseColor(config.getColor());
        }

        private void saveTo(TextLineConfig config) {
            config.setText(text);
            config.setX(x);
            config.setY(y);
            config.setFontName(fontName);
            config.setFontStyle(fontStyle);
            config.setFontSize(fontSize);
            // Only red, green and blue are written, comma separated without spaces, in the form
            // parseColor reads back; for example, (255, 128, 0) is stored as "255,128,0".
            config.setColor(color.getRed() + "," + color.getGreen() + "," + color.getBlue());
        }

        /**
         * Parses "r,g,b"; black if the text is not of that form.
         */
        private static Color parseColor(String text) {
            // Example: " 255, 0,128" splits into three parts that trim to 255, 0 and 128.
            // "300,0,0" makes the Color constructor throw IllegalArgumentException and yields
            // black, and NumberFormatException from a part like "x" is caught the same way. "1,2"
            // has two parts and also yields black.
            String[] parts = text.split(",");
            if (parts.length == 3) {
                try {
                    return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
                } catch (IllegalArgumentException e) {
                    return Color.BLACK;
                }
            }
            return Color.BLACK;
        }

        public String toString() {
            // Summary shown in the page's label, for example 'Loading' at 10, 20, Dialog 12
            // followed by the style's description.
            return "'" + text + "' at " + x + ", " + y + ", " + fontName + " " + fontSize + " "
                + TextLineConfig.toFontStyle(fontStyle).getDescription();
        }
    }

    /**
     * Edits a text line: its text, position, font and color.
     */
    private class TextLineDialog extends WizardDialog {
        private final TextLine line;
        private final String title;
        private JTextField textField;
        private JSpinner xSpinner;
        private JSpinner ySpinner;
        private JComboBox fontNameComboBox;
        private JComboBox fontStyleComboBox;
        private JSpinner fontSizeSpinner;
        private JButton colorButton;
        /**
         * Working copy of the color, so a color picked in the chooser reaches line only when
         * getResult accepts the dialog.
         */
        private Color color;

        private TextLineDialog(TextLine line, String title) {
            // The wizard and this page are passed to the dialog base; line and title are assigned
            // before initDialog so they are in place for the overrides below.
            super(getWizard(), DialogStepPage.this);
            this.line = line;
            this.title = title;
            initDialog();
        }

        @Override
        protected String getDialogTitle() {
            return title;
        }

        @Override
        protected String getHelpId() {
            // For example, a prefix of "splash." gives "splash.textLine".
            return getDialogPrefix() + "textLine";
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            textField = new ConfigTextField(line.text);
            // SpinnerNumberModel rejects a start value outside its bounds, so the line's x and y
            // must lie within 0 to 10000 and its font size within 1 to 200 when the dialog is
            // built.
            xSpinner = new JSpinner(new SpinnerNumberModel(line.x, 0, 10000, 1));
            ySpinner = new JSpinner(new SpinnerNumberModel(line.y, 0, 10000, 1));
            fontNameComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
            // Editable, so a font name that is not installed can still be typed or kept;
            // setSelectedItem then shows it even though it is not in the list.
            fontNameComboBox.setEditable(true);
            fontNameComboBox.setSelectedItem(line.fontName);
            fontStyleComboBox = new JComboBox();
            for (TextLineConfig.FontStyle fontStyle : TextLineConfig.FontStyle.values()) {
                fontStyleComboBox.addItem(fontStyle.getDescription());
            }
            // The style combo holds descriptions, not numbers, so the stored style is turned into
            // its description here and back into a number by toStyle.
            fontStyleComboBox.setSelectedItem(TextLineConfig.toFontStyle(line.fontStyle).getDescription());
            fontSizeSpinner = new JSpinner(new SpinnerNumberModel(line.fontSize, 1, 200, 1));
            color = line.color;
            colorButton = new JButton(" ");
            colorButton.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            // With the content area unfilled and the button opaque, the background color shows as
            // a plain swatch of the current color.
            colorButton.setContentAreaFilled(false);
            colorButton.setOpaque(true);
            colorButton.setBackground(color);
        }

        @Override
        protected void addListeners() {
            super.addListeners();
            colorButton.addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == colorButton) {
                // The chooser returns null when cancelled, which leaves the current color and
                // swatch unchanged.
                Color newColor = JColorChooser.showDialog(this, "Text Color", color);
                if (newColor != null) {
                    color = newColor;
                    colorButton.setBackground(color);
                }
            } else {
                super.actionPerformed(e);
            }
        }

        @Override
        protected void layoutComponents(JPanel mainPanel, GridBagConstraints constraints) {
            // Two columns: each caption, then its control; split puts x, y, their labels and the
            // three font controls into single cells.
            JPanel panel = new JPanel(new MigLayout("insets 3, wrap 2", "[][grow]"));
            panel.add(new JLabel("Text:"));
            panel.add(getWizard().createVariableField(textField), "growx, wmin 250");
            panel.add(new JLabel("Position:"));
            panel.add(xSpinner, "split 4");
            panel.add(new JLabel("x"));
            panel.add(ySpinner);
            panel.add(new JLabel("y (pixels from the top left corner)"));
            panel.add(new JLabel("Font:"));
            panel.add(fontNameComboBox, "split 3");
            panel.add(fontStyleComboBox);
            panel.add(fontSizeSpinner);
            panel.add(new JLabel("Color:"));
            panel.add(colorButton, "w 40!, h 18!");
            mainPanel.add(panel, constraints);
            // Moves the base layout's next row below this panel.
            constraints.gridy++;
        }

        @Override
        protected Object getResult() {
            // A blank or all-space font name, for example "  ", is refused: focus moves to the
            // combo box and null is returned before any field of line is touched.
            String fontName = String.valueOf(fontNameComboBox.getSelectedItem()).trim();
            if (fontName.length() == 0) {
                fontNameComboBox.requestFocus();
                return null;
            }
            // All fields are copied only after the check passes, so a refused dialog never leaves
            // line half updated.
            line.text = textField.getText();
            line.x = ((Number)xSpinner.getValue()).intValue();
            line.y = ((Number)ySpinner.getValue()).intValue();
            line.fontName = fontName;
            line.fontStyle = toStyle((String)fontStyleComboBox.getSelectedItem());
            line.fontSize = ((Number)fontSizeSpinner.getValue()).intValue();
            line.color = color;
            return line;
        }

        /**
         * The java.awt.Font style with the given description.
         */
        private int toStyle(String description) {
            // Tries the Font styles 0 to 3 (plain, bold, italic, bold plus italic) and returns the
            // first whose description matches.
            for (int style = 0; style <= 3; style++) {
                if (TextLineConfig.toFontStyle(style).getDescription().equals(description)) {
                    return style;
                }
            }
            // A description that matches none of them falls back to style 0, plain.
            return 0;
        }
    }
}
