/*
 * Holds the editable settings of one application in a project and saves them to, and loads them
 * from, a JDOM element. These settings are the file set, custom icon paths, launcher integration
 * options, a list of screens and a separate startup screen. Every setter except setScreenConfigs
 * fires a change event with the old and new value before storing the new one. writeElement and
 * readElement handle the same scalar fields, then the launcher ids, the integration variables, the
 * startup screen and the screen list. On read, child configs are created from element names.
 * replacePaths, prepareInstall and findActionConfig all visit the screen list first and the
 * startup screen last.
 */
package com.install4j.config.beans;

import com.framework.config.ConfigContext;
import com.install4j.api.actions.Action;
import com.install4j.config.ProjectConfig;
import com.install4j.config.sequence.ScreenSequence;
import com.install4j.config.variables.TypedVariableList;
import com.install4j.gui.views.tree.TreeState;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.screens.StartupScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ApplicationConfig extends BeanConfig<Application> {
  public static final String APPLICATION_ELEMENT = "application";
  private static final String SCREENS_ELEMENT = "screens";
  private static final String STARTUP_ELEMENT = "startup";
  private static final String FILESET_ELEMENT = "fileset";
  private static final String CUSTOM_ICNS_FILE_ELEMENT = "customIcnsFile";
  private static final String CUSTOM_ICO_FILE_ELEMENT = "customIcoFile";
  private static final String AUTOMATIC_LAUNCHER_INTEGRATION_ELEMENT = "automaticLauncherIntegration";
  private static final String LAUNCH_MODE_ELEMENT = "launchMode";
  private static final String LAUNCH_IN_NEW_PROCESS_ELEMENT = "launchInNewProcess";
  private static final String LAUNCH_SCHEDULE_ELEMENT = "launchSchedule";
  private static final String ALL_LAUNCHERS_ELEMENT = "allLaunchers";
  private static final String LAUNCHER_IDS_ELEMENT = "launcherIds";
  private static final String LAUNCHER_ELEMENT = "launcher";

  private String fileset;
  private String customIcnsFile;
  private String customIcoFile;
  private boolean automaticLauncherIntegration;
  private StartupMode launchMode;
  private boolean launchInNewProcess;
  private LaunchSchedule launchSchedule;
  private boolean allLaunchers;
  /**
   * Stored as launcher children under a launcherIds element; the getter returns this list itself,
   * so edits made through it change the config without firing a change event.
   */
  private List<String> launcherIds;

  private TypedVariableList launcherIntegrationConfig;

  /**
   * Top-level entries of the screen list; after readScreens these are ScreenConfig, GroupConfig or
   * LinkedConfig objects in document order.
   */
  private List<BeanConfig> screenConfigs;
  /**
   * Created by createChildren around a new StartupScreen bean; readStartup reads into this
   * existing object instead of replacing it.
   */
  private ScreenConfig startupScreen;

  public ApplicationConfig(ConfigContext context) {
    super(context, APPLICATION_ELEMENT);
    fileset = "";
    customIcnsFile = "";
    customIcoFile = "";
    automaticLauncherIntegration = false;
    // Defaults used when a loaded element lacks an entry, because readElement passes the current
    // field value as the fallback.
    launchMode = StartupMode.FIRST_WINDOW;
    launchInNewProcess = false;
    launchSchedule = LaunchSchedule.UPDATE_SCHEDULE;
    allLaunchers = true;
    launcherIds = new ArrayList<String>();
    screenConfigs = new ArrayList<BeanConfig>();
    // Both constructors call createChildren so startupScreen and launcherIntegrationConfig exist
    // before readElement, writeElement, replacePaths or prepareInstall use them.
    createChildren();
  }

  public ApplicationConfig(ConfigContext context, ApplicationType type, ScreenSequence screenSequence) {
    // The bean comes from type.createApplication() and the config id from type.getId(), so the id
    // is fixed by the application type.
    super(context, type.createApplication(), APPLICATION_ELEMENT, type.getId());
    fileset = "";
    customIcnsFile = "";
    customIcoFile = "";
    launchMode = StartupMode.FIRST_WINDOW;
    launchSchedule = LaunchSchedule.UPDATE_SCHEDULE;
    allLaunchers = true;
    launcherIds = new ArrayList<String>();
    // Must run before the sequence branch, because setActionConfigs is called on startupScreen,
    // which createChildren creates.
    createChildren();
    // Without a sequence the application starts with an empty screen list and a startup screen
    // with no actions.
    if (screenSequence != null) {
      screenConfigs = screenSequence.buildSequence(getContext());
      startupScreen.setActionConfigs(screenSequence.buildActions(getContext()));
    } else {
      screenConfigs = new ArrayList<BeanConfig>();
    }
  }

    public TypedVariableList getLauncherIntegrationConfig() {
        return launcherIntegrationConfig;
    }

    @Override     protected Application castBean(Object obj) {
    return (Application)obj;
  }

  @Override
  public BeanType getType() {
    return BeanType.APPLICATION;
  }

  @Override
  public BeanType getChildType() {
    return BeanType.SCREEN;
  }

  private void createChildren() {
    startupScreen = new ScreenConfig(getContext(), new StartupScreen());
    launcherIntegrationConfig = new TypedVariableList(getContext());
  }

  @Override
  public boolean replacePaths(File replace, File replaceWith) {
    // The base class handles its own paths first; its result seeds changed so it is not lost.
    boolean changed = super.replacePaths(replace, replaceWith);
    TreeState treeState = new TreeState();
    // The two icon paths go through their setters while the TreeState is attached, so
    // treeState.hasChanges() afterwards reports whether either path was rewritten.
    attachTreeState(treeState);
    setCustomIcoFile(ProjectConfig.resolvePath(customIcoFile, replace, replaceWith));
    setCustomIcnsFile(ProjectConfig.resolvePath(customIcnsFile, replace, replaceWith));
    detachTreeState(treeState);
    changed |= treeState.hasChanges();

    // |= does not short-circuit, so every screen, and then the startup screen, gets its paths
    // replaced even after an earlier one reported a change.
    for (Iterator<BeanConfig> iterator = screenConfigs.iterator(); iterator.hasNext();) {
      BeanConfig screenConfig = iterator.next();
      changed |= screenConfig.replacePaths(replace, replaceWith);
    }
    changed |= startupScreen.replacePaths(replace, replaceWith);
    return changed;
  }

  public String getFileset() {
    return fileset;
  }

  public void setFileset(String fileset) {
    fireStringChange(FILESET_ELEMENT, this.fileset, fileset);
    this.fileset = fileset;
  }

  public String getCustomIcnsFile(boolean resolve) {
    return resolvePath(customIcnsFile, resolve);
  }

  public void setCustomIcnsFile(String customIcnsFile) {
    fireStringChange(CUSTOM_ICNS_FILE_ELEMENT, this.customIcnsFile, customIcnsFile);
    this.customIcnsFile = customIcnsFile;
  }

  public String getCustomIcoFile(boolean resolve) {
    return resolvePath(customIcoFile, resolve);
  }

  public void setCustomIcoFile(String customIcoFile) {
    fireStringChange(CUSTOM_ICO_FILE_ELEMENT, this.customIcoFile, customIcoFile);
    this.customIcoFile = customIcoFile;
  }

  public boolean isAutomaticLauncherIntegration() {
    return automaticLauncherIntegration;
  }

  public void setAutomaticLauncherIntegration(boolean automaticLauncherIntegration) {
    fireBooleanChange(AUTOMATIC_LAUNCHER_INTEGRATION_ELEMENT, this.automaticLauncherIntegration, automaticLauncherIntegration);
    this.automaticLauncherIntegration = automaticLauncherIntegration;
  }

  public StartupMode getLaunchMode() {
    return launchMode;
  }

  public void setLaunchMode(StartupMode launchMode) {
    firePropertyChange(LAUNCH_MODE_ELEMENT, this.launchMode, launchMode);
    this.launchMode = launchMode;
  }

  public boolean isLaunchInNewProcess() {
    return launchInNewProcess;
  }

  public void setLaunchInNewProcess(boolean launchInNewProcess) {
    fireBooleanChange(LAUNCH_IN_NEW_PROCESS_ELEMENT, this.launchInNewProcess, launchInNewProcess);
    this.launchInNewProcess = launchInNewProcess;
  }

  public LaunchSchedule getLaunchSchedule() {
    return launchSchedule;
  }

  public void setLaunchSchedule(LaunchSchedule launchSchedule) {
    firePropertyChange(LAUNCH_SCHEDULE_ELEMENT, this.launchSchedule, launchSchedule);
    this.launchSchedule = launchSchedule;
  }

  public boolean isAllLaunchers() {
    return allLaunchers;
  }

  public void setAllLaunchers(boolean allLaunchers) {
    fireBooleanChange(ALL_LAUNCHERS_ELEMENT, this.allLaunchers, allLaunchers);
    this.allLaunchers = allLaunchers;
  }

  public List<String> getLauncherIds() {
    return launcherIds;
  }

  public void setLauncherIds(List<String> launcherIds) {
    firePropertyChange(LAUNCHER_IDS_ELEMENT, this.launcherIds, launcherIds);
    this.launcherIds = launcherIds;
  }

  public List<BeanConfig> getScreenConfigs() {
    return screenConfigs;
  }

  public void setScreenConfigs(List<BeanConfig> screenConfigs) {
    this.screenConfigs = screenConfigs;
  }

  public ScreenConfig getStartupScreen() {
    return startupScreen;
  }

  /**
   * Searches the screen list in order and returns the first match; the startup screen is searched
   * only when no listed screen has one, and null means no match anywhere.
   */
  public ActionConfig findActionConfig(Class<? extends Action> actionClass) {
    ActionConfig actionConfig = findActionIn(actionClass, screenConfigs);
    if (actionConfig != null) {
      return actionConfig;
    } else {
      return findActionInNode(actionClass, startupScreen);
    }
  }

  private ActionConfig findActionIn(Class<? extends Action> actionClass, List<BeanConfig> beanConfigs) {
    for (BeanConfig beanConfig : beanConfigs) {
      ActionConfig actionConfig = findActionInNode(actionClass, beanConfig);
      if (actionConfig != null) {
        return actionConfig;
      }
    }
    return null;
  }

  /**
   * A screen compares only its direct action list, by exact fully qualified class name, so a
   * subclass of actionClass does not match; a group is searched recursively through findActionIn,
   * and any other config, such as a LinkedConfig, yields null.
   */
  private ActionConfig findActionInNode(Class<? extends Action> actionClass, BeanConfig beanConfig) {
    String className = actionClass.getName();
    if (beanConfig instanceof ScreenConfig) {
      ScreenConfig screenConfig = (ScreenConfig)beanConfig;
      for (Iterator<BeanConfig> iterator = screenConfig.getActionConfigs().iterator(); iterator.hasNext();) {
        BeanConfig actionConfigBase = iterator.next();
        if (actionConfigBase.getClassName().equals(className)) {
          return (ActionConfig) actionConfigBase;
        }
      }
    } else if (beanConfig instanceof GroupConfig) {
      return findActionIn(actionClass, ((GroupConfig)beanConfig).getBeanConfigs());
    }
    return null;
  }

  /**
   * The parent's content is written first, then each field under its own element name; the startup
   * screen and the screen list come last because they recurse into child configs.
   */
  protected void writeElement(Element applicationElement) {
    super.writeElement(applicationElement);
    writeString(applicationElement, FILESET_ELEMENT, fileset);
    writeOptionalString(applicationElement, CUSTOM_ICNS_FILE_ELEMENT, customIcnsFile);
    writeOptionalString(applicationElement, CUSTOM_ICO_FILE_ELEMENT, customIcoFile);
    writeBoolean(applicationElement, AUTOMATIC_LAUNCHER_INTEGRATION_ELEMENT, automaticLauncherIntegration);
    writeEnum(applicationElement, LAUNCH_MODE_ELEMENT, launchMode);
    writeBoolean(applicationElement, LAUNCH_IN_NEW_PROCESS_ELEMENT, launchInNewProcess);
    writeEnum(applicationElement, LAUNCH_SCHEDULE_ELEMENT, launchSchedule);
    writeBoolean(applicationElement, ALL_LAUNCHERS_ELEMENT, allLaunchers);
    writeLauncherIds(applicationElement);
    launcherIntegrationConfig.writeTo(applicationElement);
    writeStartup(applicationElement, startupScreen, STARTUP_ELEMENT);
    writeScreens(applicationElement, screenConfigs, SCREENS_ELEMENT);
  }

  /**
   * The launcherIds element is always added, even when the list is empty; each id becomes one
   * launcher child holding an id value.
   */
  private void writeLauncherIds(Element applicationElement) {
    Element launcherIdsElement = new Element(LAUNCHER_IDS_ELEMENT);
    for (Iterator<String> iterator = launcherIds.iterator(); iterator.hasNext();) {
      String launcherId = iterator.next();
      Element launcherElement = new Element(LAUNCHER_ELEMENT);
      writeString(launcherElement, "id", launcherId);
      launcherIdsElement.addContent(launcherElement);
    }
    applicationElement.addContent(launcherIdsElement);
  }

  /**
   * Every read passes the current field as its fallback, so an entry missing from the element
   * keeps the constructor default.
   */
  protected void readElement(Element applicationElement) {
    super.readElement(applicationElement);
    fileset = readString(applicationElement, FILESET_ELEMENT, fileset);
    customIcnsFile = readString(applicationElement, CUSTOM_ICNS_FILE_ELEMENT, customIcnsFile);
    customIcoFile = readString(applicationElement, CUSTOM_ICO_FILE_ELEMENT, customIcoFile);
    automaticLauncherIntegration = readBoolean(applicationElement, AUTOMATIC_LAUNCHER_INTEGRATION_ELEMENT, automaticLauncherIntegration);
    launchMode = readEnum(applicationElement, LAUNCH_MODE_ELEMENT, launchMode);
    launchInNewProcess = readBoolean(applicationElement, LAUNCH_IN_NEW_PROCESS_ELEMENT, launchInNewProcess);
    launchSchedule = readEnum(applicationElement, LAUNCH_SCHEDULE_ELEMENT, launchSchedule);
    allLaunchers = readBoolean(applicationElement, ALL_LAUNCHERS_ELEMENT, allLaunchers);
    readLauncherIds(applicationElement);
    launcherIntegrationConfig.readFrom(applicationElement);
    readStartup(applicationElement, startupScreen, STARTUP_ELEMENT);
    readScreens(applicationElement, screenConfigs, SCREENS_ELEMENT);
  }

  /**
   * A missing launcherIds element leaves the list untouched; otherwise each launcher child's id is
   * appended to the current list, with an empty string as the fallback when the id is absent.
   */
  private void readLauncherIds(Element applicationElement) {
    Element launcherIdsElement = applicationElement.getChild(LAUNCHER_IDS_ELEMENT);
    if (launcherIdsElement == null) {
      return;
    }
    for (Iterator<Element> iterator = launcherIdsElement.getChildren(LAUNCHER_ELEMENT).iterator(); iterator.hasNext();) {
      Element launcherElement = iterator.next();
      launcherIds.add(readString(launcherElement, "id", ""));
    }
  }

  /**
   * The screens element is always added, even when empty; each child config writes its own element
   * into it.
   */
  private void writeScreens(Element applicationElement, List<BeanConfig> screenConfigs, String screens_element) {
    Element screensElement = new Element(screens_element);
    for (Iterator<BeanConfig> iterator = screenConfigs.iterator(); iterator.hasNext();) {
      BeanConfig screenConfig = iterator.next();
      screenConfig.writeTo(screensElement);
    }
    applicationElement.addContent(screensElement);
  }

  private void writeStartup(Element applicationElement, ScreenConfig screenConfig, String startup_element) {
    Element startupElement = new Element(startup_element);
    screenConfig.writeTo(startupElement);
    applicationElement.addContent(startupElement);
  }

  /**
   * A missing screens element keeps the current list; otherwise the list is cleared and rebuilt in
   * document order, creating a config type by element name: screen, group or link.
   */
  private void readScreens(Element applicationElement, List<BeanConfig> screenConfigs, String screens_element) {
    Element screensElement = applicationElement.getChild(screens_element);
    if (screensElement == null) {
      return;
    }
    screenConfigs.clear();
    for (Iterator<Element> it = screensElement.getChildren().iterator(); it.hasNext();) {
      Element childElement = it.next();
      String name = childElement.getName();
      BeanConfig bc;
      if (name.equals(ScreenConfig.SCREEN_ELEMENT)) {
        bc = new ScreenConfig(getContext());
      } else if (name.equals("group")) {
        bc = new GroupConfig(getContext());
      } else if (name.equals("link")) {
        bc = new LinkedConfig(getContext());
      } else {
        // Children with any other element name are skipped, so they are dropped from the rebuilt
        // list.
        continue;
      }
      bc.readFrom(childElement);
      bc.getBeanInfo();
      screenConfigs.add(bc);
    }
  }

  /**
   * Both the startup element and a screen element inside it must exist; if either is missing, the
   * startup screen keeps its current state.
   */
  private void readStartup(Element applicationElement, ScreenConfig screenConfig, String startup_element) {
    Element startupElement = applicationElement.getChild(startup_element);
    if (startupElement == null) {
      return;
    }
    Element title = startupElement.getChild(ScreenConfig.SCREEN_ELEMENT);
    if (title == null) {
      return;
    }
    screenConfig.readFrom(title);
  }

  /**
   * The base class is prepared first, then each listed screen in order, then the startup screen.
   */
  @Override
  public void prepareInstall(ConfigContext context, boolean mediaSpecific) {
    super.prepareInstall(context, mediaSpecific);

    for (Iterator<BeanConfig> it = screenConfigs.iterator(); it.hasNext();) {
      BeanConfig screenConfig = it.next();
      screenConfig.prepareInstall(context, mediaSpecific);
    }
    startupScreen.prepareInstall(context, mediaSpecific);
  }

  /**
   * Assigns the three fields directly, so unlike the setters no change events fire; note that
   * fileset is copied along with the two icon paths.
   */
  public void copyIconsFrom(ApplicationConfig other) {
    fileset = other.fileset;
    customIcnsFile = other.customIcnsFile;
    customIcoFile = other.customIcoFile;
  }

  /**
   * True only for an enabled config whose id is neither "installer" nor "uninstaller"; for
   * example, an enabled config with id "installer" gives false.
   */
  public boolean isRegularApplication() {
    return isEnabled() && !(getId().equals("installer") || getId().equals("uninstaller"));
  }
}
