/*
 * Holds the configuration of one screen: back button mode, finish flag, wizard index handling with
 * its own ScreenDefaults, and three scripts for pre-activation, post-activation and validation. It
 * also keeps two child lists, one of action configs and one of form component configs. Reading,
 * writing, path replacement, update checks and install preparation all recurse from the screen
 * into both lists. On read, child configs are created from element names; on write, each child
 * writes itself into an actions or formComponents element. prepareInstall ends by mapping each
 * form component's alternate id to its id across the whole screen and handing that map to each
 * form component.
 */
package com.install4j.config.beans;

import com.common.gui.util.BeanDescriptorUtil;
import com.framework.config.ConfigContext;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;

import java.beans.BeanInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ScreenConfig extends ScreenBaseConfig<Screen> {
  public static final String SCREEN_ELEMENT = "screen";

  private static final String BACK_BUTTON_ELEMENT = "backButton";
  private static final String FINISH_SCREEN_ELEMENT = "finishScreen";
  private static final String WIZARD_INDEX_CHANGE_TYPE_ELEMENT = "wizardIndexChangeType";
  private static final String WIZARD_INDEX_KEY_ELEMENT = "wizardIndexKey";
  private static final String PRE_ACTIVATION_ELEMENT = "preActivation";
  private static final String POST_ACTIVATION_ELEMENT = "postActivation";
  private static final String VALIDATION_ELEMENT = "validation";
  private static final String ACTIONS_ELEMENT = "actions";
  private static final String FORM_COMPONENTS_ELEMENT = "formComponents";

  private ScreenBackButton backButton;
  private boolean finishScreen;
  private WizardIndexAction wizardIndexChangeType;
  private String wizardIndexKey;

  /**
   * Created in both constructors and read on every load, but writeElement saves it only when
   * wizardIndexChangeType is NEW.
   */
  private ScreenDefaults screenDefaults;

  private String preActivation;
  private String postActivation;
  private String validation;

  /**
   * After readActions these are ActionConfig, GroupConfig or LinkedConfig objects; both getters
   * return the lists themselves rather than copies.
   */
  private List<BeanConfig> actionConfigs;
  private List<BeanConfig> formComponentConfigs;

  /**
   * Defaults: SAFE back button, UNCHANGED wizard index, empty key and scripts, empty child lists;
   * these also serve as fallbacks when readElement finds entries missing.
   */
  public ScreenConfig(ConfigContext context, Screen screen) {
    super(context, screen, SCREEN_ELEMENT);
    backButton = ScreenBackButton.SAFE;
    wizardIndexChangeType = WizardIndexAction.UNCHANGED;
    wizardIndexKey = "";
    preActivation = "";
    postActivation = "";
    validation = "";
    actionConfigs = new ArrayList<BeanConfig>();
    formComponentConfigs = new ArrayList<BeanConfig>();
    createDefaults();
  }

  /**
   * Used by the readers that rebuild screens from elements, where readFrom fills in the fields
   * afterwards.
   */
  public ScreenConfig(ConfigContext context) {
    super(context, SCREEN_ELEMENT);
    backButton = ScreenBackButton.SAFE;
    wizardIndexChangeType = WizardIndexAction.UNCHANGED;
    wizardIndexKey = "";
    preActivation = "";
    postActivation = "";
    validation = "";
    actionConfigs = new ArrayList<BeanConfig>();
    formComponentConfigs = new ArrayList<BeanConfig>();
    createDefaults();
  }

  private void createDefaults() {
    screenDefaults = new ScreenDefaults(getContext());
  }

  public ScreenBackButton getBackButton() {
    return backButton;
  }

  public void setBackButton(ScreenBackButton backButton) {
    firePropertyChange(BACK_BUTTON_ELEMENT, this.backButton, backButton);
    this.backButton = backButton;
  }

  public boolean isFinishScreen() {
    return finishScreen;
  }

  public void setFinishScreen(boolean finishScreen) {
    fireBooleanChange(FINISH_SCREEN_ELEMENT, this.finishScreen, finishScreen);
    this.finishScreen = finishScreen;
  }

  public WizardIndexAction getWizardIndexChangeType() {
    return wizardIndexChangeType;
  }

  public void setWizardIndexChangeType(WizardIndexAction changeType) {
    firePropertyChange(WIZARD_INDEX_CHANGE_TYPE_ELEMENT, this.wizardIndexChangeType, changeType);
    this.wizardIndexChangeType = changeType;
  }

  public String getWizardIndexKey() {
    return wizardIndexKey;
  }

  public void setWizardIndexKey(String wizardIndexKey) {
    fireStringChange(WIZARD_INDEX_KEY_ELEMENT, this.wizardIndexKey, wizardIndexKey);
    this.wizardIndexKey = wizardIndexKey;
  }

  public ScreenDefaults getScreenDefaults() {
    return screenDefaults;
  }

    public String getPreActivation(boolean resolve) {
    return resolveScript(preActivation, resolve);
  }

  public void setPreActivation(String preActivation) {
    fireStringChange(PRE_ACTIVATION_ELEMENT, this.preActivation, preActivation);
    this.preActivation = preActivation;
  }

    public String getPostActivation(boolean resolve) {
    return resolveScript(postActivation, resolve);
  }

  public void setPostActivation(String postActivation) {
    fireStringChange(POST_ACTIVATION_ELEMENT, this.postActivation, postActivation);
    this.postActivation = postActivation;
  }

    public String getValidation(boolean resolve) {
    return resolveScript(validation, resolve);
  }

  public void setValidation(String validation) {
    fireStringChange(VALIDATION_ELEMENT, this.validation, validation);
    this.validation = validation;
  }

  public List<BeanConfig> getActionConfigs() {
    return actionConfigs;
  }

  public void setActionConfigs(List<BeanConfig> actionConfigs) {
    this.actionConfigs = actionConfigs;
  }

  public List<BeanConfig> getFormComponentConfigs() {
    return formComponentConfigs;
  }

  public void setFormComponentConfigs(List<BeanConfig> formComponentConfigs) {
    this.formComponentConfigs = formComponentConfigs;
  }

  protected Screen castBean(Object obj) {
    return (Screen)obj;
  }

  @Override
  public BeanType getType() {
    return BeanType.SCREEN;
  }

  @Override
  public BeanType getChildType() {
    return BeanType.ACTION;
  }

  /**
   * Every action, every form component and the screen defaults are visited through
   * non-short-circuiting |=; the super call sits left of || so it also always runs.
   */
  public boolean replacePaths(File replace, File replaceWith) {
    boolean changed = false;
    for (Iterator<BeanConfig> it = actionConfigs.iterator(); it.hasNext();) {
      BeanConfig actionConfig = it.next();
      changed |= actionConfig.replacePaths(replace, replaceWith);
    }
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig formComponentConfig = it.next();
      changed |= formComponentConfig.replacePaths(replace, replaceWith);
    }
    changed |= screenDefaults.replacePaths(replace, replaceWith);
    return super.replacePaths(replace, replaceWith) || changed;
  }

  /**
   * Children are asked with the same structuralOnly argument. The super call sits left of ||, so
   * it is always evaluated.
   */
  public boolean needsUpdate(boolean structuralOnly) {
    // One action or form component needing an update is enough to make the whole screen report
    // one.
    boolean needsUpdate = false;
    for (Iterator<BeanConfig> it = actionConfigs.iterator(); it.hasNext();) {
      BeanConfig actionConfig = it.next();
      needsUpdate |= actionConfig.needsUpdate(structuralOnly);
    }
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig formComponentConfig = it.next();
      needsUpdate |= formComponentConfig.needsUpdate(structuralOnly);
    }

    return super.needsUpdate(structuralOnly) || needsUpdate;
  }

  /**
   * Enum and string fields fall back to their current values; script elements replace a script
   * only when present; the two child lists are rebuilt last.
   */
  @Override
  public void readElement(Element methodElement) {
    super.readElement(methodElement);
    backButton = readEnum(methodElement, BACK_BUTTON_ELEMENT, backButton);
    finishScreen = readBoolean(methodElement, FINISH_SCREEN_ELEMENT, finishScreen);
    wizardIndexChangeType = readEnum(methodElement, WIZARD_INDEX_CHANGE_TYPE_ELEMENT, wizardIndexChangeType);
    wizardIndexKey = readString(methodElement, WIZARD_INDEX_KEY_ELEMENT, wizardIndexKey);

    // Read on every load, even though writeElement emits these values only for NEW.
    screenDefaults.readFrom(methodElement);

    Element validationElement = methodElement.getChild(VALIDATION_ELEMENT);
    if (validationElement != null) {
      validation = validationElement.getText();
    }

    Element activationElement = methodElement.getChild(PRE_ACTIVATION_ELEMENT);
    if (activationElement != null) {
      preActivation = activationElement.getText();
    }

    activationElement = methodElement.getChild(POST_ACTIVATION_ELEMENT);
    if (activationElement != null) {
      postActivation = activationElement.getText();
    }

    readActions(methodElement);
    readFormComponents(methodElement);
  }

  /**
   * A missing actions element keeps the current list; otherwise the list is cleared and rebuilt in
   * document order from action, group and link children, and any other element name is skipped.
   */
  private void readActions(Element screenElement) {
    Element actionsElement = screenElement.getChild(ACTIONS_ELEMENT);
    if (actionsElement == null) {
      return;
    }
    actionConfigs.clear();
    for (Iterator<Element> it = actionsElement.getChildren().iterator(); it.hasNext();) {
      Element actionElement = it.next();
      String name = actionElement.getName();
      BeanConfig bc;
      if (name.equals("action")) {
        bc = new ActionConfig(getContext());
      } else if (name.equals("group")) {
        bc = new GroupConfig(getContext());
      } else if (name.equals("link")) {
        bc = new LinkedConfig(getContext());
      } else {
        continue;
      }
      bc.readFrom(actionElement);
      bc.getBeanInfo();
      actionConfigs.add(bc);
    }
  }

  /**
   * Same pattern as readActions, but only formComponent and group children are accepted, so a link
   * element here is skipped.
   */
  private void readFormComponents(Element screenElement) {
    Element formComponentsElement = screenElement.getChild(FORM_COMPONENTS_ELEMENT);
    if (formComponentsElement == null) {
      return;
    }

    formComponentConfigs.clear();
    for (Iterator<Element> it = formComponentsElement.getChildren().iterator(); it.hasNext();) {
      Element formComponentElement = it.next();
      String name = formComponentElement.getName();
      BeanConfig bc;
      if (name.equals(FormComponentConfig.FORM_COMPONENT_ELEMENT)) {
        bc = new FormComponentConfig(getContext());
      } else if (name.equals("group")) {
        bc = new GroupConfig(getContext());
      } else {
        continue;
      }
      bc.readFrom(formComponentElement);
      bc.getBeanInfo();
      formComponentConfigs.add(bc);
    }
  }

  protected void writeElement(Element methodElement) {
    super.writeElement(methodElement);
    writeEnum(methodElement, BACK_BUTTON_ELEMENT, backButton);
    writeBoolean(methodElement, FINISH_SCREEN_ELEMENT, finishScreen);
    writeEnum(methodElement, WIZARD_INDEX_CHANGE_TYPE_ELEMENT, wizardIndexChangeType);
    writeString(methodElement, WIZARD_INDEX_KEY_ELEMENT, wizardIndexKey);
    // For any wizard index change type other than NEW, the screen defaults are left out of the
    // saved element.
    if (wizardIndexChangeType == WizardIndexAction.NEW) {
      screenDefaults.writeTo(methodElement);
    }

    // The three script elements are always written, even when empty.
    Element validationElement = new Element(VALIDATION_ELEMENT);
    validationElement.setText(validation);
    methodElement.addContent(validationElement);

    Element activationElement = new Element(PRE_ACTIVATION_ELEMENT);
    activationElement.setText(preActivation);
    methodElement.addContent(activationElement);

    activationElement = new Element(POST_ACTIVATION_ELEMENT);
    activationElement.setText(postActivation);
    methodElement.addContent(activationElement);

    writeActions(methodElement);
    writeFormComponents(methodElement);
  }

  private void writeActions(Element screenElement) {
    Element actionsElement = new Element(ACTIONS_ELEMENT);
    for (Iterator<BeanConfig> it = actionConfigs.iterator(); it.hasNext();) {
      BeanConfig actionConfig = it.next();
      actionConfig.writeTo(actionsElement);
    }
    screenElement.addContent(actionsElement);
  }

  private void writeFormComponents(Element screenElement) {
    Element formComponentsElement = new Element(FORM_COMPONENTS_ELEMENT);
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig formComponentConfig = it.next();
      formComponentConfig.writeTo(formComponentsElement);
    }
    screenElement.addContent(formComponentsElement);
  }

  @Override
  protected void applyBeanInfo(BeanInfo beanInfo) {
    super.applyBeanInfo(beanInfo);
    // The descriptor can only set finishScreen to true; a false or missing defaultQuitAfterScreen
    // leaves the current value.
    if (BeanDescriptorUtil.getValue(beanInfo.getBeanDescriptor(),
        "defaultQuitAfterScreen", false, Boolean.class)) {
      finishScreen = true;
    }
  }

  /**
   * Returns null, not an empty array, when the bean is not a FormPanelContainer; form screens get
   * the single formEnvironment parameter.
   */
  public ScriptParameter[] getScriptParameters() {
    ScriptParameter[] params = null;
    if (getBean() instanceof FormPanelContainer) {
      params = new ScriptParameter[] {
          new ScriptParameter("formEnvironment", FormEnvironment.class)
      };
    }
    return params;
  }

  @Override
  public void prepareInstall(ConfigContext context, boolean mediaSpecific) {
    // Order: base class, then each action, then each form component, then id migration, so the
    // migration sees the form components after their own preparation.
    super.prepareInstall(context, mediaSpecific);

    for (Iterator<BeanConfig> it = actionConfigs.iterator(); it.hasNext();) {
      BeanConfig actionConfig = it.next();
      actionConfig.prepareInstall(context, mediaSpecific);
    }
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig formComponentConfig = it.next();
      formComponentConfig.prepareInstall(context, mediaSpecific);
    }
    migrateIds(getFormComponentConfigs());
  }

  /**
   * Uses two passes so that all ids on the screen, including those inside groups, are in the map
   * before any form component is migrated.
   */
  private void migrateIds(List<BeanConfig> formComponentConfigs) {
    Map<String, String> uuidToNewIdMap = new HashMap<String, String>();
    collectIds(uuidToNewIdMap, formComponentConfigs);
    migrateFormComponentIds(uuidToNewIdMap, formComponentConfigs);
  }

  /**
   * Each entry maps getAlternateId() to getId(); for example, alternate id "a1" with id "name"
   * gives a1 -> name. Groups add their own entry and then recurse, and a repeated alternate id
   * keeps the last value put.
   */
  private void collectIds(Map<String, String> uuidToNewIdMap, List<BeanConfig> formComponentConfigs) {
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig beanConfig = it.next();
      uuidToNewIdMap.put(beanConfig.getAlternateId(), beanConfig.getId());
      if (beanConfig instanceof GroupConfig) {
        collectIds(uuidToNewIdMap, ((GroupConfig)beanConfig).getBeanConfigs());
      }
    }
  }

  /**
   * Only FormComponentConfig entries receive the map; groups are searched recursively, and any
   * other config is skipped.
   */
  private void migrateFormComponentIds(Map<String, String> uuidToNewIdMap, List<BeanConfig> formComponentConfigs) {
    for (Iterator<BeanConfig> it = formComponentConfigs.iterator(); it.hasNext();) {
      BeanConfig beanConfig = it.next();
      if (beanConfig instanceof FormComponentConfig) {
        ((FormComponentConfig)beanConfig).migrateIds2(uuidToNewIdMap);
      } else if (beanConfig instanceof GroupConfig) {
        migrateFormComponentIds(uuidToNewIdMap, ((GroupConfig)beanConfig).getBeanConfigs());
      }
    }
  }
}
