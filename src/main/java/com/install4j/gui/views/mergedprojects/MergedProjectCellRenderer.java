/*
 * Renders each merged project as a list cell. An icon on the left spans two rows. Beside it, a
 * bold line shows the project name followed by its project file in brackets, and a second line
 * summarises what is merged. One panel and one set of labels are reused for every cell. A hidden
 * DefaultListCellRenderer is configured per cell only so its background, foreground and border for
 * the current selection and focus state can be copied onto the panel.
 */
package com.install4j.gui.views.mergedprojects;

import com.common.gui.components.CellPanel;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.MergedProject;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import net.miginfocom.swing.MigLayout;

public class MergedProjectCellRenderer extends CellPanel {
    /**
     * Loaded once for the class and set on titleLabel for every cell.
     */
    private static final Icon installIcon = Install4JUiSetup.loadIcon("install4j_32.png");
    /**
     * Grey used for the bracketed file path in unselected rows.
     */
    private static final Color disabledColor = new Color(0x808080);

    /**
     * Never returned; it is called only to read the look-and-feel colors and border for each cell
     * state.
     */
    private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

    private JLabel titleLabel;
    private CellPanel.CellLabel fileSetsLabel, mergeSummaryLabel;

    /**
     * Builds a one-line summary from the merge flags; hadBefore puts ", " only between items.
     * Example: files and launchers on, installer applications off gives "Merge files, launchers".
     * When merging is disabled the fixed sentence is returned whatever the flags are. When no flag
     * is set, the result is "Merge " alone.
     */
    public static String describeMerging(MergedProject project) {
        StringBuilder builder = new StringBuilder();

        if (project.isMergeDisabled()) {
            builder.append("No automatic merging, only selected screens and actions");
        } else {
            builder.append("Merge ");

            boolean hadBefore = false;
            if (project.isMergeFiles()) {
                builder.append("files");
                hadBefore = true;
            }
            if (project.isMergeLaunchers()) {
                if (hadBefore) builder.append(", ");
                builder.append("launchers");
                hadBefore = true;
            }
            if (project.isMergeInstallerApplications()) {
                if (hadBefore) builder.append(", ");
                builder.append("custom installer applications");
                hadBefore = true;
            }
        }
        return builder.toString();
    }

    public MergedProjectCellRenderer() {
        titleLabel = new JLabel();
        fileSetsLabel = new CellPanel.CellLabel();
        fileSetsLabel.setFont(fileSetsLabel.getFont().deriveFont(Font.BOLD));
        fileSetsLabel.setBackground(Color.WHITE);
        mergeSummaryLabel = new CellPanel.CellLabel();
        mergeSummaryLabel.setBackground(Color.WHITE);
        // Two columns with wrap after the second, so the title label (spanning two rows) sits
        // left, fileSetsLabel is row one and mergeSummaryLabel row two of the growing right
        // column.
        setLayout(new MigLayout("fillx, insets 4, wrap", "[]8[grow, fill]", "[]6[]"));
        add(titleLabel, "spany 2");
        add(fileSetsLabel);
        add(mergeSummaryLabel);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Transparent when unselected, so only selected cells paint their own background.
        setOpaque(isSelected);
        // Called only for its side effect of setting defaultRenderer's background, foreground and
        // border, which are read further down.
        defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        MergedProject project = (MergedProject)value;
        boolean enabled = project.isEnabled();

        fileSetsLabel.setEnabled(enabled);
        mergeSummaryLabel.setEnabled(enabled);
        titleLabel.setEnabled(enabled);

        StyledLabelBuilder builder = new StyledLabelBuilder();
        builder.add(project.getName(false));
        // Selected rows pass null instead of grey, so the bracketed part is not greyed on the
        // selection background.
        Color foreground = isSelected ? null : disabledColor;
        builder.add(" [ ", foreground);
        builder.add(project.getProjectFile(), foreground);
        builder.add("]", foreground);
        // The label is shared by all cells, so the previous cell's style ranges are cleared before
        // the builder applies the new ones.
        fileSetsLabel.clearStyleRanges();
        builder.configure(fileSetsLabel);

        mergeSummaryLabel.setText(describeMerging(project));
        titleLabel.setIcon(installIcon);

        Color defaultBackground = defaultRenderer.getBackground();
        setBackground(defaultBackground);
        // Labels of disabled projects get the same background as the rest of the cell.
        fileSetsLabel.setDisabledBackground(defaultBackground);
        mergeSummaryLabel.setDisabledBackground(defaultBackground);

        Color defaultForeground = defaultRenderer.getForeground();
        titleLabel.setForeground(defaultForeground);
        fileSetsLabel.setForeground(defaultForeground);
        mergeSummaryLabel.setForeground(defaultForeground);

        setBorder(defaultRenderer.getBorder());

        // The same panel instance is returned for every row.
        return this;
    }
}
