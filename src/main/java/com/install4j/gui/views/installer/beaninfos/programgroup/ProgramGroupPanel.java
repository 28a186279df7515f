/*
 * Tree panel listing the entries of a program group: file links, URL links and launcher nodes
 * inside folders. A new file or URL link starts as an empty config, is edited in a dialog that is
 * created on first use and reused, and is inserted only when the dialog was not cancelled.
 * Activating an existing leaf reopens the matching dialog, or prompts for a menu name if it is a
 * launcher. Launchers cannot be copied, and adding them excludes them from menu integration.
 * buildHtmlReport writes the tree as HTML followed by a numbered table of extra properties.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.shared.lib.swing.KeyBindings;
import com.base.commons.util.HtmlEscaper;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.tree.InputDialogs;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree.nodes.LabeledNode;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.gui.views.tree.actions.NodeAction;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;

import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ProgramGroupPanel extends AbstractEntryTreePanel {

    private static final Dimension PREFERRED_SIZE = new Dimension(200, 300);

    /**
     * Owning program group view; it supplies the parent window and receives fireEntriesChanged
     * from the editors.
     */
    private ProgramGroupPanel2 context;
    /**
     * URL link action, created in initActions and then passed to KeyBindings.bind with the tree
     * and added to the popup menu; it is null before initActions runs.
     */
    private AddUrlLinkAction launchMenu;
    /**
     * Created on first use and reused for every later file link edit; bind refills its fields each
     * time.
     */
    private ProgramGroupFileEditor fileDialog;
    private ProgramGroupUrlEditor urlDialog;

    public ProgramGroupPanel(ProgramGroupPanel2 context) {
        super(context.getParentWindow());
        this.context = context;
    }

    public ProgramGroupPanel2 getContext() {
        return context;
    }

    public AddUrlLinkAction getLaunchMenu() {
        return launchMenu;
    }

    @Override
    protected String getPreferenceKey() {
        return null;
    }

    @Override
    protected String getEntryLabel(boolean plural) {
        return null;
    }

    @Override
    protected String getNodeTypeName() {
        return "programGroupEntries";
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setPreferredSize(PREFERRED_SIZE);
    }

    @Override
    public void refreshContent() {
        // Creates a file link by editing an empty config first and inserting it into the tree only
        // when the dialog was not cancelled, so a cancelled dialog leaves the tree unchanged.
        ProgramGroupFileConfig fileConfig = new ProgramGroupFileConfig();
        boolean edited = editFileLink(fileConfig, resolveParent(null, null));
        if (edited) {
            insertNode(fileConfig, null, false);
        }
    }

    private boolean editFileLink(ProgramGroupFileConfig config, NamedTreeNode parent) {
        if (fileDialog == null) {
            fileDialog = new ProgramGroupFileEditor(this);
        }
        // bind must come before setVisible so the fields show this config and the duplicate check
        // looks at this parent folder.
        fileDialog.bind(config, parent);
        fileDialog.setVisible(true);
        return !fileDialog.wasCancelled();
    }

    private boolean editUrlLink(ProgramGroupUrlConfig config, NamedTreeNode parent) {
        if (urlDialog == null) {
            urlDialog = new ProgramGroupUrlEditor(this);
        }
        urlDialog.bind(config, parent);
        urlDialog.setVisible(true);
        return !urlDialog.wasCancelled();
    }

    @Override
    protected NodeTreeModel createTreeModel() {
        return new ProgramGroupTreePanel(this);
    }

    @Override
    protected TreeNodeRenderer createRenderer() {
        return new ProgramGroupNodeRenderer(this);
    }

    @Override
    protected boolean canAddEntries() {
        return true;
    }

    @Override
    protected boolean isActivateOnClick() {
        return false;
    }

    @Override
    protected void activateLeaf(TreeEntryNode node) {
        if (node instanceof ProgramGroupEntryNode) {
            ProgramGroupEntryNode n = (ProgramGroupEntryNode) node;
            ProgramGroupEntryConfig entryConfig = n.getEntryConfig();
            if (entryConfig instanceof ProgramGroupUrlConfig) {
                boolean b = editUrlLink((ProgramGroupUrlConfig) entryConfig, (NamedTreeNode) n.getParent());
                if (b) {
                    getTreeModel().nodeChanged(node);
                }
            } else if (entryConfig instanceof ProgramGroupFileConfig) {
                boolean b = editFileLink((ProgramGroupFileConfig) entryConfig, (NamedTreeNode) n.getParent());
                if (b) {
                    getTreeModel().nodeChanged(node);
                }
            }
        } else if (node instanceof ProgramGroupLauncherNode) {
            ProgramGroupLauncherNode launcherLeaf = (ProgramGroupLauncherNode) node;
            String displayName = launcherLeaf.getDisplayName();
            String newDisplayName = promptLauncherName(displayName, node);
            // A null result, or a name equal to the current display name after trimming, changes
            // nothing. The new name goes into the launcher's menu name, which getLauncherName
            // prefers over the executable name.
            if (newDisplayName != null && !newDisplayName.trim().equals(displayName)) {
                launcherLeaf.getConfig().setMenuName(newDisplayName.trim());
                getTreeModel().nodeChanged(node);
                setModified();
            }
        }
    }

    @Override
    public boolean canCopy(AbstractTreeEntry entry) {
        // Launcher nodes are never copied; all other entries may be.
        return !(entry instanceof ProgramGroupLauncherNode);
    }

    /**
     * Shows an input dialog prefilled with the current name. The validator rejects a blank name
     * with an error, and a name already used by another labeled sibling in the same folder with a
     * warning.
     */
    private String promptLauncherName(String currentName, final AbstractTreeEntry node) {
        return InputDialogs.prompt(getFrame(), "Please enter a name for this launcher:", null, "Enter name", currentName, getFrame(), new InputDialogs.InputValidator() {
            public boolean validate(String newName, InputDialogs inputDialog) {
                newName = newName.trim();
                if (newName.length() == 0) {
                    Install4JUiSetup.showMessage(inputDialog, "The name must not be empty.", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (hasSiblingNamed(newName, node, inputDialog)) return false;

                return true;
            }

            private boolean hasSiblingNamed(String newName, AbstractTreeEntry node, InputDialogs inputDialog) {
                AbstractTreeEntry parent = (AbstractTreeEntry) node.getParent();
                int childCount = parent.getChildCount();
                for (int i=0; i<childCount; i++) {
                    AbstractTreeEntry entry = (AbstractTreeEntry) parent.getChildAt(i);
                    // The node itself is skipped by identity, so keeping the current name passes;
                    // names must match exactly, including case.
                    if (entry != node && entry instanceof LabeledNode) {
                        LabeledNode labeledNode = (LabeledNode) entry;
                        if (labeledNode.getDisplayName().equals(newName)) {
                            Install4JUiSetup.showMessage(inputDialog, "This name is already defined in the same folder.", JOptionPane.WARNING_MESSAGE);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void activateGroup(NamedTreeNode node) {
    }

    @Override
    protected void initActions() {
        super.initActions();
        launchMenu = new AddUrlLinkAction(this);
    }

    @Override
    protected void bindActions() {
        super.bindActions();
        KeyBindings.bind(0, getTree(), launchMenu);


    }

    @Override
    protected void addPopupItems(JPopupMenu popup) {
        super.addPopupItems(popup);
        popup.add(launchMenu);
    }

    @Override
    protected boolean allowsLeafEdit() {
        return false;
    }

    @Override
    protected NodeAction createExtraAction() {
        // The file link action goes through the base panel's extra action slot, while the URL link
        // action is created separately in initActions.
        return new AddFileLinkAction(this);
    }

    @Override
    protected void onNodesAdded(List<AbstractTreeEntry> entries) {
        // Every added launcher node gets excludeFromMenu set, and the information message is shown
        // once per call however many launchers were added.
        boolean excluded = false;
        for (AbstractTreeEntry e : entries) {
            if (e instanceof ProgramGroupLauncherNode) {
                ProgramGroupLauncherNode n = (ProgramGroupLauncherNode) e;
                n.getConfig().setExcludeFromMenu(true);
                excluded = true;
            }
        }
        if (excluded) {
            Install4JUiSetup.showMessage(this, "<html>The launcher is now excluded from menu integrations by default. This change can be reverted on the<br><br>" +
                    "<b>Executable Info->Menu Integration</b><br><br>step of the launcher wizard.", JOptionPane.INFORMATION_MESSAGE);
        }

    }

    public String buildHtmlReport() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // A new renderer per report starts footnote numbering at 1, and its annotated list holds
        // only this export's entries.
        ProgramGroupNodeRenderer renderer = new ProgramGroupNodeRenderer(null);
        HtmlReportExporter.writeTree(pw, getTreeModel(), renderer, false);

        List<ProgramGroupEntryConfig> annotatedConfigs = renderer.getAnnotatedConfigs();
        // The property table is written only when at least one entry was annotated during the
        // export.
        if (annotatedConfigs.size() > 0) {
            writeAdditionalProperties(pw, annotatedConfigs);
        }
        return sw.toString();
    }

    private void writeAdditionalProperties(PrintWriter pw, List<ProgramGroupEntryConfig> annotatedConfigs) {
        pw.print("<p>&nbsp;</p><table class=\"simple\">");
        int index = 0;
        for (ProgramGroupEntryConfig entryConfig : annotatedConfigs) {
            // The index is incremented before printing, so rows are labeled (1), (2) and so on in
            // list order, matching the renderer's footnotes.
            index++;
            pw.print("<tr><th class=\"simple\"><b>Additional properties for <sup>(");
            pw.print(index);
            pw.print(")</sup>:</b></th></tr>");
            pw.print("<tr><td class=\"simple\">");
            List<String[]> rows = new ArrayList<String[]>();
            // The three instanceof checks are independent, so one entry can add rows from several
            // of them; text values are HTML-escaped before writing.
            if (entryConfig instanceof ProgramGroupWithIconConfig) {
                ProgramGroupWithIconConfig entryWithIconConfig = (ProgramGroupWithIconConfig) entryConfig;
                if (entryWithIconConfig.getIconFile() != null) {
                    rows.add(new String[] {"Icon file",  HtmlEscaper.escape(entryWithIconConfig.getIconFile().getPath())});
                }
            }
            if (entryConfig instanceof ProgramGroupFileConfig) {
                ProgramGroupFileConfig fileConfig = (ProgramGroupFileConfig) entryConfig;
                if (fileConfig.getArguments().length() > 0) {
                    rows.add(new String[] {"Arguments", HtmlEscaper.escape(fileConfig.getArguments())});
                }
            }
            if (entryConfig instanceof ProgramGroupUrlConfig) {
                ProgramGroupUrlConfig urlConfig = (ProgramGroupUrlConfig) entryConfig;
                // URL and favicon rows are added for every URL entry, so an annotated URL entry
                // lists its icon, URL and favicon setting.
                rows.add(new String[] {"URL", HtmlEscaper.escape(urlConfig.getUrl())});
                rows.add(new String[] {"Use favicon", HtmlReportExporter.checkMarkHtml(urlConfig.isFavicon())});
            }
            HtmlReportExporter.writeStringPairList(pw, rows, false);
            pw.print("</td></tr>");
        }
        pw.print("</table>");
    }

    public void addUrlLink() {
        // Same flow as refreshContent, but for URL links: an empty URL config is edited and
        // inserted only if the dialog was not cancelled.
        ProgramGroupUrlConfig config = new ProgramGroupUrlConfig();
        boolean edited = editUrlLink(config, resolveParent(null, null));
        if (edited) {
            insertNode(config, null, false);
        }
    }
}
