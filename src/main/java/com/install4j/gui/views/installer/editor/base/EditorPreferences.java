/*
 * Keeps the editor's toolbar icon style in the shared CommonSettings instance, loading and storing
 * it there under the context name "editor".
 */
package com.install4j.gui.views.installer.editor.base;

import com.gui.swing.components.ToolbarIconStyleChooser;
import com.toolkit.core.common.IconMode;
import com.install4j.config.CommonSettings;

import java.awt.event.ActionListener;

public class EditorPreferences extends ToolbarIconStyleChooser implements ActionListener {

  
  @Override
  protected void storeStyle(IconMode style) {
    // Writes to the process-wide CommonSettings singleton, so the choice applies to every editor.
    CommonSettings.getInstance().setEditorIconMode(style);
  }

  
  @Override
  protected IconMode loadStyle() {
    return CommonSettings.getInstance().getEditorIconMode();
  }

  
  @Override
  protected String getContextName() {
    return "editor";
  }
}
