/*
 * Install-options step for file entries that reuses InstallOptionsStep, supplying only its own
 * class name, step key and the "Unix mode:" label.
 */
package com.install4j.gui.views.files.definition.steps;

import com.install4j.gui.views.files.definition.EntryEditor;

public class InstallOptionsView extends InstallOptionsStep {
  private static final String CLASS_NAME = InstallOptionsView.class.getName();
  private static final String STEP_ID = "install4j.steps.files.definition.steps.installOptions";

  public InstallOptionsView(EntryEditor owner) {
    super(owner, CLASS_NAME);
  }

  @Override
  protected String getModeLabel() {
    return "Unix mode:";
  }

  @Override
  public String getStepKey() {
    return STEP_ID;
  }
}
