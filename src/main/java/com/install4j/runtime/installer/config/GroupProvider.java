package com.install4j.runtime.installer.config;

import com.install4j.runtime.beans.groups.Group;

import java.util.List;

/**
 * Supplies a group bean of a form together with its id and the configs of its children
 * (FormComponentProvider and GroupProvider objects).
 */
public interface GroupProvider {

    String getId();

    boolean isEnabled();

    Group getBean();

    List getBeanConfigs();
}
