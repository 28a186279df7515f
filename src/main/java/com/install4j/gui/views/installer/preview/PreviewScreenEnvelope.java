/*
 * Runtime screen envelope adapted for the preview. It wraps a PreviewScreen, builds a
 * PreviewFormPanel from the given bean configs, and styles the header with a white background, an
 * east-anchored icon and a watermark. Banner image anchor, file and background come from the
 * previewed screen when it is a BannerScreen, otherwise from the base class. The forward button is
 * relabeled Close, and cancelling hides the dialog.
 */
package com.install4j.gui.views.installer.preview;

import com.base.util.ConfigPaths;
import com.shared.lang.MessageResources;
import com.gui.core.dialog.HeaderIcon;
import com.install4j.api.beans.Anchor;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.runtime.beans.screens.BannerScreen;
import com.install4j.runtime.installer.frontend.FormPanel;
import com.install4j.runtime.installer.frontend.ScreenEnvelope;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class PreviewScreenEnvelope extends ScreenEnvelope {
    /**
     * The constructor replaces this list with the caller's list, which PreviewDialog later walks
     * to detach components.
     */
    private List<BeanConfig> beanConfigs = new ArrayList<BeanConfig>();
    private PreviewDialog dialog;
    private ProjectFrame installerGui;

    public PreviewScreenEnvelope(List<BeanConfig> beanConfigs, PreviewDialog dialog, ProjectFrame installerGui) {
        super(new PreviewScreen(dialog));
        this.dialog = dialog;
        this.installerGui = installerGui;
        this.beanConfigs = beanConfigs;
        // init() runs only after the fields are assigned, because overrides here such as
        // createFormPanel read them.
        init();
    }

    public List<BeanConfig> getBeanConfigs() {
        return beanConfigs;
    }

    protected FormPanel createFormPanel() {
        // Passes whether the previewed screen is a BannerScreen as the initializeScripts argument.
        return new PreviewFormPanel(beanConfigs, installerGui, getScreen(), dialog.isBannerScreen());
    }

    protected ResourceBundle getMessages() {
        return MessageResources.getInstance().getResourceBundle();
    }

    protected void cancelWizard() {
        dialog.setVisible(false);
    }

    protected Color getHeaderBackgroundColor() {
        return Color.WHITE;
    }

    protected Color getHeaderForegroundColor() {
        return null;
    }

    protected Anchor getHeaderIconAnchor() {
        return Anchor.EAST;
    }

    protected Icon getHeaderIcon() {
        return new HeaderIcon(67, 56);
    }

    protected boolean isHeaderIconOverlap() {
        return false;
    }

    @Override
    protected void addScreenContent(JPanel buttonPanel, GridBagConstraints c) {
        super.addScreenContent(buttonPanel, c);
        // The label is changed after the base class has built the screen content.
        getForwardButton().setText("Close");
    }

    protected String getWatermarkText() {
        // The watermark is shown only when no banner is painted.
        return isBannerPainted() ? null : "install4j";
    }

    protected boolean isBannerPainted() {
        return dialog.isBannerScreen();
    }

    @Override
    protected Anchor getBannerImageAnchor() {
        com.install4j.api.screens.Screen screen = dialog.getPreviewScreen();
        if (screen instanceof BannerScreen) {
            return ((BannerScreen) screen).getBannerImageAnchor();
        } else {
            return super.getBannerImageAnchor();
        }
    }

    @Override
    protected String getBannerImageFileName() {
        com.install4j.api.screens.Screen screen = dialog.getPreviewScreen();
        if (screen instanceof BannerScreen) {
            String fileName = ((BannerScreen) screen).getBannerImageFileName();
            if (fileName != null) {
                // A relative banner file name is resolved against the project; a missing name
                // stays null.
                return ConfigPaths.resolveFile(fileName, installerGui.getProject()).getPath();
            } else {
                return null;
            }
        } else {
            return super.getBannerImageFileName();
        }
    }

    @Override
    protected Color getBannerBackground() {
        com.install4j.api.screens.Screen screen = dialog.getPreviewScreen();
        if (screen instanceof BannerScreen) {
            Color color = ((BannerScreen) screen).getBannerBackground();
            // A banner screen without its own background color falls back to the base default.
            return color == null ? super.getBannerBackground() : color;
        } else {
            return super.getBannerBackground();
        }
    }
}
