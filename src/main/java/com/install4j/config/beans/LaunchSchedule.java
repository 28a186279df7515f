/*
 * Lists the launch schedule choices; toString gives the display label and getKey the persisted
 * value, so UPDATE_SCHEDULE, the ApplicationConfig default, is saved as updateSchedule.
 */
package com.install4j.config.beans;

import com.shared.util.config.PersistentEnum;

public enum LaunchSchedule implements PersistentEnum<LaunchSchedule> {
  ALWAYS("Always", "always"),
  UPDATE_SCHEDULE("According to update schedule registry", "updateSchedule"),
  FIRST_RUN("First run of any launcher in archive media file", "firstRun");

  private String label;
  private String value;

  private LaunchSchedule(String label, String value) {
    this.label = label;
    this.value = value;
  }

  public String toString() {
    return label;
  }

  public String getKey() {
    return value;
  }

  public LaunchSchedule[] getValues() {
    return LaunchSchedule.values();
  }
}
