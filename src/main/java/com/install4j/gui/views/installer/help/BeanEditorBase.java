/*
 * Gives editors of one kind of bean configuration shared access to the bean tree view they serve:
 * project, installer data, owner window, current application type and the rows for screens and
 * actions. Subclasses supply toConfig and matches, and findBean chains them by converting a bean
 * first and then testing the result while the view runs under that bean's class. The remaining
 * helpers load bean classes by name, add beans and configurations as tree rows, and build HTML
 * notes.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.LinkedConfig;

import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.concurrent.Callable;

public abstract class BeanEditorBase<T extends BeanConfig> {

    private BeanTreeView context;

    protected BeanEditorBase(BeanTreeView context) {
        this.context = context;
    }

    protected abstract T toConfig(Bean bean);

    protected abstract boolean matches(T config, TreeContext c);

    public T findBean(final Bean bean, final TreeContext context) {
        // Only the match test runs inside callWithBeanType, not the conversion. The parameter
        // named context shadows the field, so this.context is the tree view and context is the
        // TreeContext handed to matches.
        final T config = toConfig(bean);
        return this.context.callWithBeanType(new Callable<T>() {
            public T call() throws Exception {
                // A config that does not match yields null instead of the config.
                if (matches(config, context)) return config;
                return null;
            }
        }, bean.getClass());
    }

    protected ProjectConfig getProject() {
        return context.getProjectFrame().getProject();
    }

    protected boolean isEnabled(Class<? extends Bean> beanClass) {
        return context.isBeanTypeActive(beanClass);
    }

    protected BeanTreeView getContext() {
        return context;
    }

    protected String getConfigDisplayName(BeanConfig config) {
        BeanInfo info = config.getBeanInfo();
        return info.getBeanDescriptor().getDisplayName();
    }

    protected String getBeanDisplayName(Class<? extends Bean> beanClass) throws IntrospectionException {
        BeanInfo info = Introspector.getBeanInfo(beanClass);
        return info.getBeanDescriptor().getDisplayName();
    }

    protected Window getWindow() {
        return context.getOwnerWindow();
    }

    protected InstallerGuiConfig getInstallerData() {
        return context.getInstallerConfig();
    }

    protected ApplicationType getContainer() {
        return getContext().getCurrentApplicationType();
    }

    protected void addAction(Class<? extends Action> beanType, BeanConfigItem item) {
        getContext().addBean(beanType, item);
    }

    protected BeanConfigItem getScreenItem(Class<? extends Screen> screenClass) {
        BeanTreeView context = getContext();
        // Adds the screen class as a new row under the root row for screens and returns that row.
        return context.addBean(screenClass, context.getRootRow(BeanType.SCREEN));
    }

    protected void addConfig(BeanConfig config, BeanConfigItem item) {
        getContext().addBeanConfig(new LinkedConfig(getProject(), config, ""), true, item);
    }

    protected Class<? extends Action> loadAction(String className) {
        Class<? extends Action> actionClassNew;
        try {
            // A missing class is printed and becomes null, but a class that is not an Action makes
            // asSubclass throw ClassCastException, which is not caught here.
            actionClassNew = Class.forName(className).asSubclass(Action.class);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            actionClassNew = null;
        }
        return actionClassNew;
    }

    protected void appendScreenNote(StringBuilder builder, String screenName) {
        // For a screen named Welcome this appends two line breaks, a bold Note label and text
        // saying the "Welcome" screen is not in the sequence and will be added automatically.
        builder.append("<br><br><b>Note</b>: The \"");
        builder.append(screenName);
        builder.append("\" screen is currently not in the screen sequence,");
        builder.append("<br>it will be added automatically.");
    }

    protected Class<? extends Screen> loadScreen(String className) {
        Class<? extends Screen> screenClassNew;
        try {
            screenClassNew = Class.forName(className).asSubclass(Screen.class);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            screenClassNew = null;
        }
        return screenClassNew;
    }

    protected BeanConfigItem getBeanItem(Class<? extends Bean> beanClass) {
        return getContext().findBean(beanClass);
    }
}
