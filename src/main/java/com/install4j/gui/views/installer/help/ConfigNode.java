/*
 * Property panel for group configurations. createTarget casts the loaded bean to GroupConfig, so
 * any other bean type makes it throw ClassCastException.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;

public class ConfigNode extends AbstractPropertyPanel<GroupConfig> {

    public ConfigNode(BeanConfigPanel owner) {
        super(owner);
    }

    @Override
    public void load(BeanConfig node) {
        super.load(node);
    }

    @Override
    protected GroupConfig createTarget(BeanConfig bean) {
        return (GroupConfig) bean;
    }
}
