/*
 * Defines the macOS single bundle installer media type. A launcher selection page leads the shared
 * Mac pages, and the configuration is a MacBundleConfig whose install directory becomes the
 * product's full name when one is set.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.MacBundleConfig;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;

import javax.swing.Icon;

public class MacSingleBundleStep extends MacMediaType {

  private final static String bundleTitle = "Mac OS X single bundle";

  private MacLauncherStep launcherStep;

  public MacSingleBundleStep() {
      super(bundleTitle);
  }

  @Override
  protected void createPanels() {
      super.createPanels();
      // Created after the inherited pages, and createOptions puts it first in the list.
      launcherStep = new MacLauncherStep(getWizard());
  }

  @Override
  protected MediaOption[] createOptions() {
      return new MediaOption[]{
              launcherStep, getMainPanel(), getListPanel(), getFolderOptionsPanel(),
              getCustomizePage(),
              getVariablesStep(), getFileNameStep(), getLanguageStep(),
              getFilePanel(), getFileListPanel(), getFilesStep(),
              getElementsStep(), getAutoUpdateStep(), getFinishedPage(),
      };
  }

  @Override
  public void applyConfig(ProjectConfig projectConfig) {
      ArchiveConfig template = new MacBundleConfig(projectConfig);
      setConfig(template);
      // Runs before the name override below, so the full name replaces any install directory the
      // inherited setup applied.
      super.applyConfig(projectConfig);

      String bundleName = projectConfig.getGeneralSettings().getFullName(false);
      // Example: a full name of "Demo App" sets the install directory to "Demo App", while an
      // empty name keeps the earlier value.
      if (bundleName.length() > 0) {
          getConfig().setInstallDir(bundleName);
      }
  }

  @Override
  public Icon getIcon() {
      return MediaSetCellRenderer.ICON_MACOS_BUNDLE_16;
  }

  @Override
  protected String getPlatformName() {
      return null;
  }
}
