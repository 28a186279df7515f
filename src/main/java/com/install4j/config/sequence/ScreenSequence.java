/*
 * Template for building a screen sequence: subclasses supply the screens, the top-level actions
 * and whether the screens are sorted. buildSequence fills a fresh list through addScreens and
 * sorts it if asked; buildActions fills another fresh list through addActions. The two builds are
 * separate calls, and each call lets the subclass create new configs.
 */
package com.install4j.config.sequence;

import com.framework.config.ConfigContext;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.beaninfos.screens.ScreenSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ScreenSequence {
    protected abstract void addScreens(ArrayList<BeanConfig> list, ConfigContext configContext);

    protected abstract void addActions(ArrayList<BeanConfig> list, ConfigContext configContext);

    protected abstract boolean sortScreens();

    public ArrayList<BeanConfig> buildSequence(ConfigContext configContext) {
        ArrayList<BeanConfig> screenList = new ArrayList<BeanConfig>();
        addScreens(screenList, configContext);
        if (sortScreens()) {
            sortByScreenOrder(screenList);
        }
        return screenList;
    }

    /**
     * Orders screens by the ScreenSorter key of each bean's class. Collections.sort is stable, so
     * screens with equal keys keep the order that addScreens gave them.
     */
    private void sortByScreenOrder(ArrayList<BeanConfig> screenList) {
        Collections.sort(screenList, new Comparator<BeanConfig>() {
            public int compare(BeanConfig object1, BeanConfig object2) {
                return ScreenSorter.getSortKey(object1.getBean().getClass()).compareTo(ScreenSorter.getSortKey(object2.getBean().getClass()));
            }
        });
    }

    public List<BeanConfig> buildActions(ConfigContext configContext) {
        ArrayList<BeanConfig> actions = new ArrayList<BeanConfig>();
        addActions(actions, configContext);
        return actions;
    }
}
