/*
 * Shows a modal window that renders one installer screen's form components as a design-time
 * preview. Building the dialog points the static Messages bundle at the project's principal
 * language, enables i18n variable replacement and installs a processor that substitutes
 * design-time variables through the project's settings cache. It then builds a
 * PreviewScreenEnvelope. If that fails, an error dialog appears, the three global settings are
 * reset and the dialog stays uninitialized, so showing it does nothing. Hiding the dialog resets
 * the same globals and detaches form components from their context and environment. The window
 * size comes from the application of the installer's first step, with fixed defaults.
 */
package com.install4j.gui.views.installer.preview;

import com.app.ErrorDialog;
import com.common.replacement.ReplacementException;
import com.common.gui.swing.DialogWindow;
import com.common.ui.util.Platform;
import com.common.util.lang.StringJoiner;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.screens.BannerScreen;
import com.install4j.runtime.installer.InstallerVariables;
import com.install4j.runtime.installer.frontend.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class PreviewDialog extends DialogWindow {
    /**
     * Set to true only after the envelope was built; setVisible(true) checks it so a failed build
     * never shows an empty window.
     */
    private boolean initialized = false;
    private PreviewScreenEnvelope envelope;
    private com.install4j.api.screens.Screen screen;
    private ProjectFrame ownerFrame;

    public PreviewDialog(List<BeanConfig> beanConfigs, com.install4j.api.screens.Screen screen, ProjectFrame owner) {
        super(owner);
        initPreview(beanConfigs, screen, owner, owner);
    }

    /**
     * Used when the preview opens over another dialog; ownerFrame still supplies the project and
     * the view manager that the sizing methods read.
     */
    public PreviewDialog(List<BeanConfig> beanConfigs, com.install4j.api.screens.Screen screen, DialogWindow owner, ProjectFrame ownerFrame) {
        super(owner);
        initPreview(beanConfigs, screen, owner, ownerFrame);
    }

    private void initPreview(List<BeanConfig> beanConfigs, com.install4j.api.screens.Screen screen, Window owner, ProjectFrame ownerFrame) {
        this.screen = screen;
        this.ownerFrame = ownerFrame;
        final ProjectConfig projectConfig = ownerFrame.getProject();
        // Messages and InstallerVariables are set through static calls, so these settings stay in
        // effect for other runtime code until the failure path below or setVisible(false) clears
        // them.
        Messages.setMessages(projectConfig.getGeneralSettings().getLanguageSettings().getPrincipalLanguage().getBundle());
        InstallerVariables.setReplaceI18nVariables(true);

        final VariableResolver resolver = projectConfig.getSettingsCache();
        // The processor returns the exception message instead of throwing, so a bad variable
        // reference shows up as text in the preview rather than aborting it.
        InstallerVariables.setDesignTimeVariableProcessor(new InstallerVariables.DesignTimeVariableProcessor() {
            public String replaceDesignTimeVariables(String text) {
                try {
                    return resolver.substitute(text);
                } catch (ReplacementException e) {
                    return e.getMessage();
                }
            }
        });

        envelope = createEnvelope(beanConfigs, owner, ownerFrame);
        // Undoes all three global settings from above so nothing stays active; no content is added
        // and initialized stays false.
        if (envelope == null) {
            Messages.setMessages(null);
            InstallerVariables.setReplaceI18nVariables(false);
            InstallerVariables.setDesignTimeVariableProcessor(null);
            return;
        }

        initialized = true;
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(envelope, BorderLayout.CENTER);
        if (Platform.isMacOs()) {
            ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(0, 0, 11, 0));
        }
        // The default close is disabled so that closing the window goes through the overridden
        // setVisible(false) and runs its cleanup.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
        setBounds(getDialogBounds());
        setTitle("Preview");
        setModal(true);
    }

    /**
     * Any exception thrown while constructing the envelope is shown with its stack trace in an
     * error dialog parented to owner, and null is returned to signal the failure.
     */
    private PreviewScreenEnvelope createEnvelope(List<BeanConfig> beanConfigs, Window owner, ProjectFrame ownerFrame) {
        PreviewScreenEnvelope screenEnvelope;
        try {
            screenEnvelope = new PreviewScreenEnvelope(beanConfigs, this, ownerFrame);
        } catch (Exception e) {
            ErrorDialog d = ErrorDialog.create(owner);
            d.setMessage("There was an error while building the preview dialog:");
            d.setDetailText(StringJoiner.stackTraceOf(e));
            d.setVisible(true);
            return null;
        }
        return screenEnvelope;
    }

    public com.install4j.api.screens.Screen getPreviewScreen() {
        return screen;
    }

    @Override
    protected int getFrameWidth() {
        // Falls back to 500 wide (and 390 high below) when the first installer step has no
        // application config.
        Application app = getPreviewApplication();
        if (app != null) {
            return app.getFrameWidth();
        } else {
            return 500;
        }
    }

    @Override
    protected int getFrameHeight() {
        Application app = getPreviewApplication();
        if (app != null) {
            return app.getFrameHeight();
        } else {
            return 390;
        }
    }

    @Override
    protected boolean isSizeFixed() {
        return false;
    }

    @Override
    protected boolean isFrameSizeClientArea() {
        Application app = getPreviewApplication();
        if (app != null) {
            return app.isFrameSizeClientArea();
        } else {
            return super.isFrameSizeClientArea();
        }
    }

    /**
     * Looks up the installer configuration view and takes the application config of its first
     * step; returns null when that step has none.
     */
    private Application getPreviewApplication() {
        InstallerConfigPanel iPanel = ownerFrame.getViewManager().getView(InstallerConfigPanel.class);
        ApplicationConfig appConfig = iPanel.getFirstStep().getApplicationConfig();
        if (appConfig != null) {
            return appConfig.getBean();
        } else {
            return null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // When showing, adds a listener that activates the envelope's form panel once the window
        // has opened.
        if (visible) {
            if (!initialized) {
                return;
            }
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    envelope.getFormPanel().activated();
                }
            });
        }
        super.setVisible(visible);
        // On hide, clears the globals set in initPreview and releases the previewed form
        // components, walking the envelope's bean configs.
        if (!visible) {
            Messages.setMessages(null);
            InstallerVariables.setReplaceI18nVariables(false);
            InstallerVariables.setDesignTimeVariableProcessor(null);
            detachComponents(envelope.getBeanConfigs());
        }
    }

    // Releases the form components of enabled configs, descending into groups
    private void detachComponents(List<BeanConfig> beanConfigs) {
        for (BeanConfig beanConfig : beanConfigs) {
            // A disabled group is skipped as a whole, so its children are not visited either.
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (beanConfig instanceof FormComponentConfig) {
                FormComponent formComponent = ((FormComponentConfig) beanConfig).getFormComponent();
                if (formComponent != null) {
                    formComponent.setContext(null);
                    formComponent.setFormEnvironment(null);
                }
            } else if (beanConfig instanceof GroupConfig) {
                detachComponents(((GroupConfig) beanConfig).getBeanConfigs());
            }
        }
    }

    /**
     * Read by the envelope both to decide banner painting and as the initializeScripts flag for
     * the form panel.
     */
    public boolean isBannerScreen() {
        return screen instanceof BannerScreen;
    }
}
