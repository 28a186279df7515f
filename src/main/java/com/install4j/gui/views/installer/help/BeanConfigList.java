/*
 * Serializable wrapper around a list of bean configs. BeanTransferHandler puts it on the system
 * clipboard when copying and reads it back when pasting.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.config.beans.BeanConfig;

import java.io.Serializable;
import java.util.List;

public class BeanConfigList implements Serializable {
    private List<BeanConfig> beanConfigs;

    public BeanConfigList(List<BeanConfig> beanConfigs) {
        this.beanConfigs = beanConfigs;
    }

    public List<BeanConfig> getBeanConfigs() {
        return beanConfigs;
    }
}
