/*
 * Lays out the previewed bean configs as a runtime form panel backed by a PreviewInstallerContext
 * and a PreviewFormEnvironment. Components are initialized and willActivate is called right in the
 * constructor, so the panel is ready once it is built.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.frontend.FormPanel;

import java.util.List;

public class PreviewFormPanel extends FormPanel {
    public PreviewFormPanel(List<BeanConfig> beanConfigs, ProjectFrame installer, com.install4j.api.screens.Screen screen, boolean initializeScripts) {
        super(beanConfigs, new PreviewInstallerContext(installer), initializeScripts, screen);
        initializeComponents();
        willActivate();
    }

    @Override
    protected FormEnvironmentImpl createFormEnvironment(FormComponent[] formComponents, String[] dynamicVariables, String[] actionValues, ComponentTuple[] tuples, List eventBeans) {
        return new PreviewFormEnvironment(this, formComponents, dynamicVariables, actionValues, tuples, eventBeans);
    }

    /**
     * Exceptions from a component's initialize are swallowed so that one failing component does
     * not stop the rest of the preview from showing.
     */
    protected void initializeComponent(FormComponent component, FormComponentProvider provider) {
        try {
            component.initialize();
        } catch (Exception e) {
            // ignore here
        }
    }
}
