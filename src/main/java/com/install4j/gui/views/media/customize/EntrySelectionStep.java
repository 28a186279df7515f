/*
 * Abstract wizard step in which the user ticks entries in a checkable tree. Subclasses supply the
 * texts, the available entries, and how selected IDs are read from and written to the media set.
 * loadValues fills the ComponentTree with the available entries and the stored IDs. saveValues
 * writes back the IDs the tree reports as selected. Tree edits reach onTreeChanged, which marks
 * the wizard dirty. writeHtml lists the selected entries by display name.
 */
package com.install4j.gui.views.media.customize;

import com.ui.swing.components.TextBlock;
import com.common.ui.swing.tree.ExtendedTree;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.DistributionConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.tree.model.TreeChangeListener;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class EntrySelectionStep extends CustomizeStepBase implements TreeChangeListener {
    private ComponentTree entryTree;
    private ExtendedTree tree;
    private JScrollPane scrollPane;

    public EntrySelectionStep(MediaWizardDialog mediaWizardDialog, String name) {
        super(mediaWizardDialog, name);
        initStep();
    }

    @Override
    public void loadValues() {
        super.loadValues();
        ArchiveConfig mediaSet = getWizard().getMediaSet();

        List<TreeItem> availableEntries = getAvailableEntries();
        List<String> selectedEntryIds = getSelectedEntryIds(mediaSet);

        entryTree.populate(availableEntries, selectedEntryIds);
    }

    @Override
    public void saveValues() {
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        setSelectedEntries(mediaSet, entryTree.getSelectedIds());
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The ComponentTree gets this step as its listener and receives the JTree afterwards
        // through setTree, so the model and the view each hold a reference to the other.
        entryTree = new ComponentTree(this);
        tree = new ExtendedTree(entryTree);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        entryTree.setTree(tree);

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        scrollPane = new JScrollPane(tree);
    }

    @Override
    protected JPanel createContentPanel() {
        // There are three rows (intro text, label and tree), and only the scrolling tree grows to
        // fill the remaining height.
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        contentPanel.add(new TextBlock(getIntroText()), "growx");
        contentPanel.add(new JLabel(getLabelText()));
        contentPanel.add(scrollPane, "grow");
        return contentPanel;
    }

    protected abstract String getLabelText();

    protected abstract String getIntroText();

    protected abstract String getReportTitle();

    protected abstract List<TreeItem> getAvailableEntries();

    protected abstract void setSelectedEntries(ArchiveConfig mediaSet, List<String> selectedIds);

    protected abstract List<String> getSelectedEntryIds(ArchiveConfig mediaSet);

    public void onTreeChanged() {
        getWizard().setDirty(true);
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig mediaSet) {
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {getReportTitle(), buildEntriesHtml(mediaSet)}
        });
    }

    private String buildEntriesHtml(ArchiveConfig mediaSet) {
        StringBuffer html = new StringBuffer();

        DistributionConfig distributionConfig = getProjectFrame().getProject().getComponentConfig();

        List<String> selectedEntryIds = getSelectedEntryIds(mediaSet);
        // An empty selection produces a plain placeholder instead of an empty list element.
        if (selectedEntryIds.size() == 0) {
            html.append("(no entries)");
        } else {
            html.append("<ul>");
            for (String selectedId : selectedEntryIds) {
                // ids that no longer resolve to an entry are skipped
                TreeItem entry = distributionConfig.getComponent(selectedId);
                if (entry != null) {
                    html.append("<li>");
                    // Display names are HTML-escaped, so a name containing < or & cannot break the
                    // report markup.
                    html.append(HtmlEscaper.escape(entry.getDisplayName(false)));
                    html.append("</li>");
                }
            }
            html.append("</ul>");
        }
        return html.toString();
    }

    public void resetTree() {
        // Clears the tree by repopulating it with two empty lists; updateUI then makes the tree
        // refresh its look for the emptied model.
        entryTree.populate(Collections.emptyList(), Collections.emptyList());
        tree.updateUI();
    }
}
