/*
 * Lists a screen's back button modes; getKey persists the numeric code as text, so SAFE, the
 * ScreenConfig default, is stored as "2", while toString supplies the label.
 */
package com.install4j.config.beans;

import com.shared.util.config.PersistentEnum;

public enum ScreenBackButton implements PersistentEnum<ScreenBackButton> {
  VISIBLE("Always visible", 1),
  SAFE("Safe back button", 2),
  HIDDEN("Always hidden", 3);

  private String label;
  private int code;

  private ScreenBackButton(String label, int code) {
    this.label = label;
    this.code = code;
  }

  public String toString() {
    return label;
  }

  public String getKey() {
    return String.valueOf(code);
  }

  public ScreenBackButton[] getValues() {
    return ScreenBackButton.values();
  }
}
