/*
 * Base for wizard steps that pick items from a checkable list by id. loadValues builds list
 * entries from every available item, pre-checking those whose id appears in getSelectedIds, and
 * keeps that id list. saveValues empties the kept list and refills it with the ids of the checked
 * items, marking the wizard dirty when the list reports a change. The report row is labelled with
 * the list label and shows the items currently selected.
 */
package com.install4j.gui.views.media.customize;

import com.ui.swing.components.TextBlock;
import com.common.framework.gui.checkable.MediaSetList;
import com.common.framework.gui.checkable.MediaSets;
import com.install4j.config.IdentifiedConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class ListSelectionStep<T extends IdentifiedConfig> extends CustomizeStepBase {

    private MediaSetList selectionList;
    private JScrollPane scrollPane;
    private List<MediaSets<T>> selectionItems;
    /**
     * The list returned by getSelectedIds at load time; saveValues writes into it, so subclasses
     * must return a mutable list owned by the media file.
     */
    private List<String> selectedIds;

    public ListSelectionStep(MediaWizardDialog container, String stepName) {
        super(container, stepName);
        initStep();
    }

    protected abstract List<T> getAvailableItems();

    protected abstract List<String> getSelectedIds();

    protected abstract String getDescription();

    protected abstract String getListLabel();

    @Override
    public boolean checkInput() {
        // Always accepts; this step never rejects a selection.
        return true;
    }

    @Override
    public void loadValues() {
        super.loadValues();

        // Items are matched by id; for example, with available ids a, b and c and a selected list
        // holding b, only b starts checked.
        List<T> selectedItems = getSelectedItems();
        selectionItems = MediaSets.createItems(getAvailableItems(), selectedItems, selectionList);
        selectionList.setItems(selectionItems);
        selectedIds = getSelectedIds();
    }

    @Override
    public void saveValues() {
        // Clearing before the refill drops unchecked items, and any ids in the list that match no
        // available item are lost as well.
        selectedIds.clear();
        List<T> selectionItems = MediaSets.getSelectedItems(this.selectionItems);
        for (T selectionItem : selectionItems) {
            selectedIds.add(selectionItem.getId());
        }
        // Dirty is set only when the list widget reports a change, even though the id list is
        // rewritten on every save.
        if (selectionList.isModified()) {
            getWizard().setDirty(true);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        selectionList = new MediaSetList();
        scrollPane = new JScrollPane(selectionList);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new TextBlock(getDescription()), "growx");
        panel.add(new JLabel(getListLabel()));
        panel.add(scrollPane, "grow");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {getListLabel(), buildSelectedSummary()}
        });
    }

    private String buildSelectedSummary() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        // Reads the live selection through getSelectedIds, so the row reflects the last
        // saveValues.
        HtmlReportExporter.writeListItems(writer, getSelectedItems(), new DefaultListCellRenderer());
        writer.flush();
        return stringWriter.toString();
    }

    private List<T> getSelectedItems() {
        List<T> args = new ArrayList<T>();
        for (T launcher : getAvailableItems()) {
            // getSelectedIds is called again for each available item and contains is linear, so
            // the cost grows with items times ids.
            if (getSelectedIds().contains(launcher.getId())) {
                args.add(launcher);
            }
        }
        return args;
    }

    public void reset() {
        // Empties both the widget and the item list; selectedIds keeps its contents.
        selectionList.setItems(Collections.emptyList());
        selectionItems.clear();
    }
}
