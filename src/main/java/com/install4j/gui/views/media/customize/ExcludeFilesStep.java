/*
 * Wizard step where a media file excludes files and directories by checking them in an
 * InstallerFileTree built over the distribution tree of the Files step. reloadValues loads the
 * tree asynchronously from that step's root node together with the media file's JRE settings.
 * saveValues passes the same settings object to updateFileSets, and tree changes mark the wizard
 * dirty. writeHtml lists the stored exclude patterns by path, and refresh resets the tree.
 */
package com.install4j.gui.views.media.customize;

import com.ui.swing.components.TextBlock;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.files.ExcludePattern;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.filetree.InstallerFileTree;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.gui.views.tree2.NamedTreeNode;

import java.io.PrintWriter;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ExcludeFilesStep extends CustomizeStepBase implements TreeChangeListener {

    private static final String stepName = ExcludeFilesStep.class.getName();

    private InstallerFileTree fileTree;
    private ExtendedTree treeView;
    private JScrollPane scrollPane;

    public ExcludeFilesStep(MediaWizardDialog container) {
        super(container, stepName);
        initStep();
    }

    @Override
    public void reloadValues() {
        // This step overrides reloadValues rather than loadValues, so the tree is rebuilt from the
        // Files step whenever a reload happens.
        super.reloadValues();

        ArchiveConfig mediaFile = getWizard().getMediaSet();
        // The root comes from the live tree model of the Files step view, so exclusions are chosen
        // against the current distribution tree.
        NamedTreeNode rootNode = (NamedTreeNode) getProjectFrame().getViewManager().getView(FilesStep.class).getFileModel().getTreeModel().getRoot();
        // The settings object given here is the one saveValues later passes to updateFileSets, so
        // loading and saving share the same settings.
        fileTree.reloadAsync(mediaFile.getJreSettings(), rootNode, false, null, false);
    }

    @Override
    public void saveValues() {
        ArchiveConfig mediaFile = getWizard().getMediaSet();
        fileTree.updateFileSets(mediaFile.getJreSettings());
    }

    @Override
    public String getOptionName() {
        return "Exclude files";
    }

    @Override
    protected String getActionName() {
        return "Select excluded files and directories";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The step is the tree's change listener, which is how onTreeChanged gets called.
        fileTree = new InstallerFileTree(getProjectFrame(), this, true, true);
        treeView = new ExtendedTree(fileTree);
        // The model gets its view before any reload, since the reload works through it.
        fileTree.setTree(treeView);
        treeView.setRootVisible(false);
        treeView.setShowsRootHandles(true);
        scrollPane = new JScrollPane(treeView);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new TextBlock("In this step, you exclude files and directories of the distribution tree that should not be distributed with this media file. If they are already part of an excluded installation component, you do not have to exclude them again.\n\nNote that you can also disable the installation of file sets programatically at runtime with the installer API."), "growx");
        panel.add(new JLabel("Excluded files and directories:"));
        panel.add(scrollPane, "grow");
        return panel;
    }

    public void onTreeChanged() {
        getWizard().setDirty(true);
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig entry) {
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Excluded files and directories", buildEntryList(entry)}
        });
    }

    private String buildEntryList(ArchiveConfig entry) {
        StringBuffer buf = new StringBuffer();
        List<ExcludePattern> beans = entry.getJreSettings().getExcludePatterns();
        // An empty pattern list gives the placeholder text instead of an empty ul element.
        if (beans.size() == 0) buf.append("(no entries)");
        else {
            buf.append("<ul>");
            for (ExcludePattern component : beans) {
                buf.append("<li>");
                // Each pattern contributes one list item holding the path from getPath(false).
                buf.append(component.getPath(false));
                buf.append("</li>");
            }
            buf.append("</ul>");
        }
        return buf.toString();
    }

    public void refresh() {
        // Clears the model; updateUI then makes the view pick up the emptied model.
        fileTree.reset();
        treeView.updateUI();
    }
}
