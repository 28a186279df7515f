package com.install4j.gui.views.installer.editor.base;

import com.gui.swing.components.ToolbarIconStyleChooser;
import com.gui.swing.prefs.ToolbarIconStyle;
import com.install4j.config.CommonSettings;

import java.awt.event.ActionListener;

/**
 * Toolbar icon style choice for editors.
 */
public class EditorPreferences extends ToolbarIconStyleChooser implements ActionListener {

  
  @Override
  protected void storeStyle(ToolbarIconStyle style) {
    // Kept in CommonSettings, so every editor reads the same choice.
    CommonSettings.getInstance().setEditorToolbarIconStyle(style);
  }

  
  @Override
  protected ToolbarIconStyle loadStyle() {
    return CommonSettings.getInstance().getEditorToolbarIconStyle();
  }

  
  @Override
  protected String getContextName() {
    return "editor";
  }
}
