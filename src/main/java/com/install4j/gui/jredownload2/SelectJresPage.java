/*
 * Page where the user picks which of the offered JREs to download, using a checkable list. The
 * wizard fills it through setAvailableJres and reads the choice back through getSelectedJres. Next
 * is blocked until at least one JRE is checked. A link, shown everywhere but macOS, explains how
 * to build a bundle yourself and can close the wizard.
 */
package com.install4j.gui.jredownload2;

import com.common.framework.gui.checkable.MediaSetList;
import com.common.framework.gui.checkable.MediaSets;
import com.shared.gui.components.ActionLinkButton;
import com.install4j.Install4JUiSetup;
import com.install4j.api.Util;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;
import com.install4j.gui.jredownload.JreEntry;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class SelectJresPage extends JreDownloadScreen {
  private static final String screenId = SelectJresPage.class.getName();

  private MediaSetList jreList;
  private JScrollPane jreScrollPane;

  private List<JreEntry> jreItems;
  private List<MediaSets<JreEntry>> jreNodes;

  private ActionLinkButton noBundleButton;

  public SelectJresPage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == nextButton) {
      if (!validateSelection()) {
        return;
      }
      super.actionPerformed(e);
    }
    else {
      super.actionPerformed(e);
    }
  }

  /**
   * jreNodes stays null until this runs, so it must be called before getSelectedJres or Next.
   * jreItems is cleared first so entries from an earlier call do not carry over. createItems fills
   * jreItems and returns the nodes shown in the list.
   */
  public void setAvailableJres(List<JreEntry> availableJres) {
    jreItems.clear();
    jreNodes = MediaSets.createItems(availableJres, jreItems, jreList);
    jreList.setItems(jreNodes);
  }

  /**
   * Reads the selection from the nodes built by the last setAvailableJres call, not from the list
   * widget.
   */
  public List<JreEntry> getSelectedJres() {
    return MediaSets.getSelectedItems(jreNodes);
  }

  @Override
  protected String getTitle() {
    return "Select JREs for download";
  }

  /**
   * Creates the list, its scroll pane, the item store and the link button. buildPanel and
   * setAvailableJres depend on these fields.
   */
  @Override
  protected void onHide() {
    super.onHide();
    jreList = new MediaSetList();
    jreScrollPane = new JScrollPane(jreList);
    jreItems = new ArrayList<JreEntry>();

    noBundleButton = new ActionLinkButton("I cannot find a suitable JRE bundle", new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        showCreateBundleDialog();
      }
    });
  }

  /**
   * Default choice index 1 is Cancel. Only index 0, "Create Bundle", acts, and all it does is
   * close the wizard, leaving the user to use the menu entry named in the message.
   */
  private void showCreateBundleDialog() {
    String message = "<html>Pre-packaged JRE bundles are only provided for selected Java versions and platforms.<br>" +
        "However, you can create your own bundle from an installed JRE by selecting<br><br>" +
        "<b>Project->Create a JRE bundle</b><br><br>from the main menu. Do you wish to " +
        "create a JRE bundle now?";

    int i = Install4JUiSetup.chooseFromList(this, message, new String[]{"Create Bundle", "Cancel"}, 1);
    if (i == 0) {
      getWizard().closeWizard();
    }
  }

  @Override
  protected void initListeners() {
    super.initListeners();
  }

  @Override
  protected JPanel buildPanel() {
    // The middle row grows, so the scrollable JRE list takes all spare height between the heading
    // and the link.
    JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow][]"));

    p.add(new JLabel("Please select the JREs that should be downloaded:"));
    p.add(jreScrollPane, "grow");
    // The bundle link is added only when not running on macOS.
    if (!Util.isMacOS()) {
      p.add(noBundleButton);
    }
    return p;
  }

  /**
   * An empty selection shows a warning and returns false, so actionPerformed stops before the
   * wizard advances.
   */
  private boolean validateSelection() {
    if (MediaSets.getSelectedItems(jreNodes).size() == 0) {
      Install4JUiSetup.showMessage(getActiveWindow(), "Please select at least one JRE for download.",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }
}
