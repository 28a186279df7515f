/*
 * A ScreenSequence that fills a sequence with deep copies of a template application's screens and
 * of its startup screen's actions, in their source order. addScreens and addActions both go
 * through copyEntries, which adds each copy that copyEntry produces and skips entries that yield
 * null. copyEntry round-trips a bean through Java serialization, attaches the copy to the target
 * context, and returns null when copying fails or the copy's bean cannot be instantiated.
 */
package com.install4j.gui.views.installer.templates;

import com.framework.config.ConfigContext;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.sequence.ScreenSequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ConfigEntryCopier extends ScreenSequence {
    private ApplicationConfig config;

    public ConfigEntryCopier(ApplicationConfig config) {
        this.config = config;
    }

    @Override
    protected boolean sortScreens() {
        return false;
    }

    @Override
    protected void addScreens(ArrayList<BeanConfig> screenSequence, ConfigContext context) {
        copyEntries(config.getScreenConfigs(), screenSequence, context);
    }

    @Override
    protected void addActions(ArrayList<BeanConfig> screenSequence, ConfigContext context) {
        copyEntries(config.getStartupScreen().getActionConfigs(), screenSequence, context);
    }

    private void copyEntries(List<BeanConfig> entries, ArrayList<BeanConfig> screenSequence, ConfigContext context) {
        for (BeanConfig entry : entries) {
            BeanConfig copy = copyEntry(entry, context);
            if (copy != null) {
                screenSequence.add(copy);
            }
        }
    }

    // Deep copy through serialization, then attach the copy to the given context
    private BeanConfig copyEntry(BeanConfig bean, ConfigContext context) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The source bean is prepared before it is written, because the copy exists only as
            // whatever serialization carries.
            bean.prepareForSerialization();
            oos.writeObject(bean);
            oos.close();
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            bean = (BeanConfig)ois.readObject();
            // The copy is attached to the target context rather than to the template's context.
            bean.attachContext(context, true);

            // A copy that should hold a bean but has none after attachment is reported and
            // skipped.
            if (bean.hasBean()) {
                if (bean.getBean() == null) {
                    System.err.println("Cannot instantiate " + bean.getType().getLabel(false) + " of class " + bean.getClassName());
                    return null;
                }
            }
            return bean;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
