/*
 * Hosts an attribute table in a dialog parented to the window that contains a given component, and
 * tracks whether the user changed anything. The table reports edits through handleChange, which
 * sets the accepted flag, and showing the dialog clears that flag first, so wasAccepted reflects
 * only the latest showing. Callers load entries with setAttributes before showing the dialog and
 * read them back with getAttributes afterwards. Closing syncs the table's entries before the base
 * close logic runs.
 */
package com.install4j.gui.views.installer.attributes;

import com.shared.gui.variables.TableModelContext;
import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEntry;
import com.install4j.gui.views.tree.ChangeHandler;

import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AttributesDialog extends BaseDialog implements ChangeHandler {
    private TableModelContext attributes;
    private AttributeTablePanel attributesEditor;
    private boolean accepted;

    public static AttributesDialog create(JComponent component, TableModelContext attributes) {
        // Any ancestor that is not a DialogWindow is cast to FrameWindow, so another window type
        // fails here with a ClassCastException.
        final Window w = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);
        return w instanceof DialogWindow ? new AttributesDialog((DialogWindow) w, attributes) : new AttributesDialog((FrameWindow) w, attributes);
    }

    private AttributesDialog(DialogWindow parentDialog, TableModelContext attributes) {
        super(parentDialog);
        init(attributes);
    }

    private AttributesDialog(FrameWindow parentFrame, TableModelContext attributes) {
        super(parentFrame);
        init(attributes);
    }

    private void init(TableModelContext attributes) {
        this.attributes = attributes;
        initDialog();
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit Additional Attributes";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        attributesEditor = new AttributeTablePanel(this, attributes);
    }

    @Override
    protected JComponent createContentPanel() {
        final JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow]"));
        panel.add(new JLabel("Additional attributes:"));
        panel.add(attributesEditor, "newline, grow");
        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return 400;
    }

    @Override
    protected int getPreferredHeight() {
        return 400;
    }

    /**
     * The table's entries are synced before the base close handling, so a getAttributes call after
     * the dialog closes returns the last edits.
     */
    @Override
    protected void onDialogClose() {
        attributesEditor.syncEntries();
        super.onDialogClose();
    }

    public boolean wasAccepted() {
        return accepted;
    }

    /**
     * Called by the table for each edit, so one change is enough to mark this showing as accepted.
     */
    public void handleChange() {
        accepted = true;
    }

    @Override
    public void setVisible(boolean visible) {
        // Only showing resets the flag; hiding keeps it, so callers can read wasAccepted after the
        // dialog closes.
        if (visible) {
            accepted = false;
        }
        super.setVisible(visible);
    }

    public void setAttributes(List<MapEntry> attributes) {
        attributesEditor.setMapEntries(attributes);
    }

    public List<MapEntry> getAttributes() {
        return attributesEditor.getMapEntries();
    }
}
