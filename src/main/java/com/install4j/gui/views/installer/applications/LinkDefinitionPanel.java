/*
 * Panel shown for a selected link row. It describes what the link points to and offers a button
 * that navigates to the definition. updateLinkInfo stores the link, composes an HTML message and
 * enables the button only when the target config exists. goToDefinition then acts on the stored
 * link. For a local link it selects the target row in this view. Otherwise it opens the merged
 * project and selects the row with the target's ID there.
 */
package com.install4j.gui.views.installer.applications;

import com.framework.gui.components.BasePanel;
import com.common.base.swing.DescriptionLabel;
import com.common.gui.util.TextUtil;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

public class LinkDefinitionPanel extends BasePanel implements ActionListener {

    private ApplicationTreeView owner;
    private DescriptionLabel infoLabel;
    private JButton gotoButton;
    private LinkedConfig linkConfig;

    public LinkDefinitionPanel(ApplicationTreeView owner) {
        this.owner = owner;
        // A single growing cell: flowy and split stack the label above the button, and both are
        // centred horizontally.
        setLayout(new MigLayout("", "[grow]", "[grow]"));
        infoLabel = new DescriptionLabel("");
        gotoButton = new JButton("Go To Definition");

        add(infoLabel, "align 50% 50%, flowy, split");
        add(gotoButton, "alignx 50%");
        gotoButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == gotoButton) {
            goToDefinition();
        }
    }

    /**
     * Only the stored link is dropped. The label text and the button state stay as they were.
     */
    public void clearLink() {
        linkConfig = null;
    }

    public void updateLinkInfo(LinkedConfig linkConfig) {
        this.linkConfig = linkConfig;
        StringBuilder buf = new StringBuilder("<html><center>");
        // The button is disabled at the start of every update and enabled only in the branch where
        // a target label was found.
        gotoButton.setEnabled(false);

        // A non-local link whose merged project cannot be found is reported without looking up its
        // target.
        if (!linkConfig.isLocal() && linkConfig.findMergedProject() == null) {
            buf.append("<font color=\"red\">This is a link into a missing merged project</font>");
        } else {
            BeanConfig targetConfig = linkConfig.getTarget();

            String beanLabel = null;
            // Groups are named by their bean descriptor's display name and other targets by their
            // singular type label, both lowercased for the sentence. A null target leaves
            // beanLabel null, which selects the missing-element messages below.
            if (targetConfig instanceof GroupConfig) {
                beanLabel = targetConfig.getBeanInfo().getBeanDescriptor().getDisplayName().toLowerCase();
            } else if (targetConfig != null) {
                beanLabel = targetConfig.getType().getLabel(false).toLowerCase();
            }

            if (beanLabel == null) {
                if (linkConfig.isLocal()) {
                    buf.append("<font color=\"red\">This is a link to a missing element in this project</font>");
                }  else {
                    buf.append("<font color=\"red\">This is a link to a missing element in the merged project<b> ");
                    buf.append(linkConfig.findMergedProject().getDisplayName(false));
                    buf.append("</b></font>");
                }
            } else {
                // For a label L the text reads "This element links to a <b>" followed by the
                // article from TextUtil.indefiniteArticle, a space, L and "</b> defined". Where
                // the target is defined follows after that.
                buf.append("This element links to a <b>").append(TextUtil.indefiniteArticle(beanLabel)).append(" ").append(beanLabel).append("</b> defined ");
                if (linkConfig.isLocal()) {
                    buf.append("elsewhere in this project");
                } else {
                    buf.append("in the merged project <b>");
                    MergedProject found = linkConfig.findMergedProject();
                    buf.append(found.getDisplayName(false)).append("</b>");
                    if (!found.isEnabled()) {
                        buf.append("<br><br><b>Important:</b> The merged project has been disabled, so this element will not be included in the media file.");
                    }
                }
                gotoButton.setEnabled(true);
            }
        }
        // Every message ends with a line break and a non-breaking space before it is set on the
        // label.
        buf.append("<br>&nbsp");
        infoLabel.setText(buf.toString());
    }

    private void goToDefinition() {
        final BeanConfig target = linkConfig.getTarget();
        // A local link selects its target's row in this tree, using the row that findRowOf returns
        // cast to BeanConfigItem.
        if (linkConfig.isLocal()) {
            owner.selectRow((BeanConfigItem) owner.findRowOf(target));
        } else {
            final MergedProject mergedProject = linkConfig.findMergedProject();
            try {
                // The target is captured before the project opens, so the callback can use its ID.
                // The callback receives the merged project's frame and selects the row with that
                // ID in the first screens-and-actions step of that frame.
                Install4JApplication.getInstance().openProjectWithListener(mergedProject.getCanonicalProjectPath(), new ProjectFrame.ProjectOpenCallback() {
                    @Override
                    public void accept(ProjectFrame projectFrame) {
                        InstallerConfigPanel configPanel = projectFrame.getViewManager().getView(InstallerConfigPanel.class);
                        // In the opened project, the continue handler runs and the first step is
                        // deactivated before its table is searched for the row.
                        configPanel.invokeContinueHandler();
                        ScreensAndActionsStep screensAndActionsStep = configPanel.getFirstStep();
                        screensAndActionsStep.deactivate();
                        BeanTreeView table = screensAndActionsStep.getTable();
                        table.selectRow(table.findRowById(target.getId()));
                    }
                });
            } catch (IOException e1) {
                // Failure to read the project file is reported in an error dialog that names the
                // merged project and gives the exception message.
                Install4JUiSetup.showMessage(this, "An error occurred when loading the project file \"" + mergedProject.getDisplayName(false) + "\":\n\n" + e1.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
