/*
 * Wizard step where a media file excludes installer applications, screens, groups and actions by
 * checking them in an ExcludeElementsTree. loadValues fills the tree from the project's
 * applications, checking the ids already in the media file's excluded beans, and saveValues writes
 * the checked ids back. Every tree change marks the wizard dirty through onTreeChanged. When the
 * wizard edits a BaseMediaPlatform every application is shown, otherwise only custom ones, and the
 * intro text says so. writeHtml lists the excluded elements by type and name, and refresh empties
 * the tree.
 */
package com.install4j.gui.views.media.customize;

import com.common.util.lang.StringJoiner;
import com.ui.swing.components.TextBlock;
import com.common.ui.swing.tree.ExtendedTree;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.BaseMediaPlatform;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.tree.model.TreeChangeListener;

import java.io.PrintWriter;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ExcludeElementsStep extends CustomizeStepBase implements TreeChangeListener {
    private static final String stepName = ExcludeElementsStep.class.getName();

    private ExcludeElementsTree tree;
    private ExtendedTree treeView;
    private JScrollPane scrollPane;

    public ExcludeElementsStep(MediaWizardDialog container) {
        super(container, stepName);
        initStep();
    }

    @Override
    public String getOptionName() {
        return "Exclude installer elements";
    }

    @Override
    protected String getActionName() {
        return "Select excluded installer elements";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The step itself is the change listener, and the result of isNotArchive becomes the
        // tree's showAll flag.
        tree = new ExcludeElementsTree(this, isNotArchive());
        treeView = new ExtendedTree(tree);
        treeView.setRootVisible(false);
        treeView.setShowsRootHandles(true);
        // The model needs its view before populate runs, because populate expands nodes through
        // getTree.
        tree.setTree(treeView);
        treeView.setRootVisible(false);
        treeView.setShowsRootHandles(true);
        scrollPane = new JScrollPane(treeView);
    }

    private boolean isNotArchive() {
        // True only when the wizard's editor is a BaseMediaPlatform; any other editor limits the
        // tree to applications of type CUSTOM.
        return getWizard().getEditor() instanceof BaseMediaPlatform;
    }

    @Override
    public void loadValues() {
        super.loadValues();

        List<ApplicationConfig> elements = getProject().getActionConfig().getApplications();
        tree.populate(elements, getMediaFile().getExcludedBeans());
    }

    @Override
    public void saveValues() {
        // Replaces the excluded list with every checked id, in the tree's depth-first order.
        getMediaFile().setExcludedBeans(tree.getSelectedIds());
    }

    private ArchiveConfig getMediaFile() {
        return getWizard().getMediaSet();
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new TextBlock("In this step, you can exclude installer applications, screens and actions that should not be used for this media file." +
        (isNotArchive() ? "" : "\n\nThe installer and uninstaller are not shown for archives.")), "growx");
        panel.add(new JLabel("Excluded elements:"));
        panel.add(scrollPane, "grow");
        return panel;
    }

    public void onTreeChanged() {
        getWizard().setDirty(true);
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        // The report reads the given media file.
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Excluded installer elements", buildEntryList(config)}
        });
    }

    private String buildEntryList(ArchiveConfig entry) {
        StringBuffer buf = new StringBuffer();
        InstallerGuiConfig installerConfig = getProject().getActionConfig();
        List<String> beans = entry.getExcludedBeans();
        // An empty list gives the placeholder text, while a non-empty list whose ids all fail to
        // resolve still yields an empty ul element.
        if (beans.size() == 0) buf.append("(no entries)");
        else {
            buf.append("<ul>");
            for (String componentId : beans) {
                BeanConfig component = installerConfig.findBeanById(componentId);
                // Ids that no longer match a bean in the installer config are skipped.
                if (component == null) continue;
                buf.append("<li>");
                // The type label is capitalized, so a label "screen" prints as "Screen"; only the
                // bean's name goes through HTML escaping.
                buf.append(StringJoiner.capitalize(component.getType().getLabel(false)));
                buf.append(" \"");
                buf.append(HtmlEscaper.escape(component.toString()));
                buf.append('"');
                buf.append("</li>");
            }
            buf.append("</ul>");
        }
        return buf.toString();
    }

    public void refresh() {
        // Repopulates with empty lists, so the tree shows nothing until the next loadValues, and
        // updateUI makes the view pick up the change.
        tree.reset();
        treeView.updateUI();
    }
}
