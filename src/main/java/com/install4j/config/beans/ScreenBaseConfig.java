/*
 * Adds a rollback barrier flag and a condition script to BeanConfig for screen-like configs.
 * resetDefaults empties the condition. applyBeanInfo then takes defaults for both fields from the
 * bean descriptor. readElement and writeElement extend the parent's element with the flag and with
 * a condition child that holds the script text.
 */
package com.install4j.config.beans;

import com.common.gui.util.BeanDescriptorUtil;
import com.framework.config.ConfigContext;
import com.install4j.api.beans.Bean;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import org.jdom.Element;

public abstract class ScreenBaseConfig<T extends Bean> extends BeanConfig<T> {
  private static final String CONDITION_ELEMENT = "condition";
  private static final String ROLLBACK_BARRIER_ELEMENT = "rollbackBarrier";

  private boolean rollbackBarrier;
  private String condition;

  protected ScreenBaseConfig(ConfigContext context, T bean, String elementName) {
    super(context, bean, elementName);
  }

  protected ScreenBaseConfig(ConfigContext context, String elementName) {
    super(context, elementName);
  }

  @Override
  protected void resetDefaults() {
    // Only the condition is reset; rollbackBarrier keeps its current value.
    condition = "";
  }

  public boolean isRollbackBarrier() {
    return rollbackBarrier;
  }

  public void setRollbackBarrier(boolean rollbackBarrier) {
    fireBooleanChange(ROLLBACK_BARRIER_ELEMENT, this.rollbackBarrier, rollbackBarrier);
    this.rollbackBarrier = rollbackBarrier;
  }

    /**
     * The stored condition stays as set; the resolve flag is only passed on to resolveScript.
     */
    public String getCondition(boolean resolve) {
    return resolveScript(condition, resolve);
  }

  public void setCondition(String condition) {
    fireStringChange(CONDITION_ELEMENT, this.condition, condition);
    this.condition = condition;
  }

  /**
   * A missing condition element keeps the current condition; the flag falls back to its current
   * value.
   */
  public void readElement(Element screenElement) {
    super.readElement(screenElement);
    rollbackBarrier = readBoolean(screenElement, ROLLBACK_BARRIER_ELEMENT, rollbackBarrier);
    Element conditionElement = screenElement.getChild(CONDITION_ELEMENT);
    if (conditionElement != null) {
      condition = conditionElement.getText();
    }
  }

  @Override
  protected void writeElement(Element element) {
    // The condition element is always written, even when the condition is empty.
    super.writeElement(element);
    writeBoolean(element, ROLLBACK_BARRIER_ELEMENT, rollbackBarrier);
    Element conditionElement = new Element(CONDITION_ELEMENT);
    conditionElement.setText(condition);
    element.addContent(conditionElement);
  }

  @Override
  protected void applyBeanInfo(BeanInfo beanInfo) {
    super.applyBeanInfo(beanInfo);
    BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
    // The descriptor can only switch the barrier on; a false or missing descriptor value leaves
    // the current value, and the condition is always replaced by the descriptor default, or by an
    // empty string.
    if (BeanDescriptorUtil.getValue(beanDescriptor, "defaultRollbackBarrier", false, Boolean.class)) {
      rollbackBarrier = true;
    }
    condition = BeanDescriptorUtil.getValue(beanDescriptor, "defaultConditionExpression", "", String.class);
  }
}
