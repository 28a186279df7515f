/*
 * Wraps the screen being previewed so the runtime envelope can show it. It returns the form panel
 * handed to it as its component, forwards the scroll setting to the previewed screen, and takes
 * title and subtitle from that screen for form screens or shows fixed notes for other screens.
 * Next closes the dialog, while back and cancel are hidden.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.runtime.beans.screens.BannerFormScreen;
import com.install4j.runtime.beans.screens.FormScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PreviewScreen extends AbstractInstallerScreen implements FormPanelContainer {
    private JPanel formPanel;
    private PreviewDialog dialog;

    public PreviewScreen(PreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment) {
        this.formPanel = formPanel;
    }

    public boolean isScrollFormPanel() {
        // The cast requires the previewed screen to implement FormPanelContainer.
        return ((FormPanelContainer) getPreviewedScreen()).isScrollFormPanel();
    }

    public FormEnvironment getFormEnvironment() {
        return null;
    }

    public com.install4j.api.screens.Screen getPreviewedScreen() {
        return dialog.getPreviewScreen();
    }

    public JComponent createComponent() {
        return formPanel;
    }

    public String getTitle() {
        if (isFormScreen()) {
            String title = dialog.getPreviewScreen().getTitle();
            // An empty title is replaced by a visible placeholder, e.g. "" becomes "[Title has not
            // yet been set]"; the title must not be null.
            return title.isEmpty() ? "[Title has not yet been set]" : title;
        } else {
            return "This is a structural preview of your form";
        }
    }

    public String getSubTitle() {
        if (isFormScreen()) {
            String subtitle = dialog.getPreviewScreen().getSubTitle();
            return subtitle.isEmpty() ? "[Subtitle has not yet been set]" : subtitle;
        } else {
            return "Note that the appearance of your screen might be different";
        }
    }

    /**
     * Only BannerFormScreen and FormScreen count as form screens; others get the
     * structural-preview notes.
     */
    private boolean isFormScreen() {
        com.install4j.api.screens.Screen previewScreen = dialog.getPreviewScreen();
        return previewScreen instanceof BannerFormScreen || previewScreen instanceof FormScreen;
    }

    public boolean isFillVertical() {
        return true;
    }

    public boolean isFillHorizontal() {
        return true;
    }

    /**
     * Hides the dialog, which runs the cleanup in PreviewDialog.setVisible, then disposes it;
     * returns false.
     */
    public boolean next() {
        dialog.setVisible(false);
        dialog.dispose();
        return false;
    }

    public boolean previous() {
        return false;
    }

    public boolean isPreviousVisible() {
        return false;
    }

    public boolean isCancelVisible() {
        return false;
    }
}
