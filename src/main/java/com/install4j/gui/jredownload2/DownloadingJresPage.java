/*
 * Progress page for the JRE downloads themselves. Outside code pushes the current JRE name, a
 * status line and two progress values (the current file and the overall total) through the public
 * setters. Components are created in onHide, and the setters and buildPanel rely on that having
 * run first.
 */
package com.install4j.gui.jredownload2;

import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;

import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class DownloadingJresPage extends JreDownloadScreen {
  private static final String screenId = DownloadingJresPage.class.getName();

  private static final String downloadNote = "The selected JREs are now being downloaded. You can cancel this " +
      "process at any time with the Cancel button. Only the currently downloaded JRE will then be discarded.\n\n";

  private TextBlock noteText;
  private JLabel currentJreLabel;
  private JLabel statusLabel;
  private JProgressBar jreProgressBar;
  private JProgressBar totalProgressBar;

  public DownloadingJresPage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  /**
   * Progress values are in tenths of a percent, 0..1000, matching the bar maximum. For example,
   * 537 shows "53 %". A negative value switches to indeterminate mode and clears the text. The
   * next non-negative value switches back and turns text painting on again unless
   * LabelledField.hidesProgressText says otherwise.
   */
  public void setJreProgress(int progress) {
    if (progress < 0) {
      jreProgressBar.setIndeterminate(true);
      jreProgressBar.setString("");
    } else {
      if (jreProgressBar.isIndeterminate()) {
        jreProgressBar.setIndeterminate(false);
        if (!LabelledField.hidesProgressText()) {
          jreProgressBar.setStringPainted(true);
        }
      }
      jreProgressBar.setString(String.valueOf(progress / 10) + " %");
      jreProgressBar.setValue(progress);
    }
  }

  /**
   * Uses the same 0..1000 scale as the per-JRE bar, so 1000 shows "100 %". Negative values get no
   * special handling here.
   */
  public void setTotalProgress(int progress) {
    totalProgressBar.setValue(progress);
    totalProgressBar.setString(String.valueOf(progress / 10) + " %");
  }

  public void setCurrentJre(String text) {
    currentJreLabel.setText(text);
  }

  public void setStatusText(String text) {
    statusLabel.setText(text);
  }

  @Override
  protected JPanel buildPanel() {
    JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
    panel.add(noteText);
    panel.add(currentJreLabel);
    panel.add(statusLabel);
    panel.add(jreProgressBar);
    panel.add(new JLabel("Total progress:"));
    panel.add(totalProgressBar);
    return panel;
  }

  @Override
  protected String getTitle() {
    return "Downloading JREs";
  }

  @Override
  protected void onHide() {
    super.onHide();
    noteText = new TextBlock();
    noteText.setText(downloadNote);
    // A single space instead of empty text keeps the labels at their normal line height before the
    // first update.
    currentJreLabel = new JLabel(" ");
    statusLabel = new JLabel(" ");
    statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
    // The maximum of 1000 lets progress be reported in tenths of a percent while the text shows
    // whole percents.
    jreProgressBar = new JProgressBar(0, 0, 1000);
    totalProgressBar = new JProgressBar(0, 0, 1000);
    if (!LabelledField.hidesProgressText()) {
      jreProgressBar.setStringPainted(true);
      totalProgressBar.setStringPainted(true);
    }

    // Next and Back stay hidden while downloading, which leaves Cancel as the only way out.
    nextButton.setVisible(false);
    backButton.setVisible(false);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // Re-wraps the note text when the page changes size.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        noteText.invalidate();
        validate();
      }
    });
  }
}
