package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base class of the screens that show a banner image on the left side and their content on a white
 * background on the right side.
 */
public abstract class BannerScreen extends AbstractInstallerOrUninstallerScreen implements SystemLoaded {

    private Color bannerBackground;
    private ExternalFile bannerImageFile;
    private Anchor bannerImageAnchor = Anchor.NORTH;

    /**
     * The path of the banner image, or null if the default banner is shown.
     */
    public String getBannerImageFileName() {
        return bannerImageFile == null ? null : bannerImageFile.getPath();
    }

    public boolean isFillVertical() {
        return true;
    }

    public boolean isFillHorizontal() {
        return true;
    }

    /**
     * A panel with the title in a large font and the text below it.
     */
    protected JComponent createTextComponent(String text) {
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setOpaque(false);
        JLabel titleLabel = new JLabel(getTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
        panel.add(titleLabel, BorderLayout.NORTH);
        JLabel textLabel = new JLabel("<html>" + text);
        textLabel.setVerticalAlignment(SwingConstants.TOP);
        panel.add(textLabel, BorderLayout.CENTER);
        return panel;
    }

    public Color getBannerBackground() {
        return bannerBackground;
    }

    public void setBannerBackground(Color bannerBackground) {
        this.bannerBackground = bannerBackground;
    }

    public ExternalFile getBannerImageFile() {
        return bannerImageFile;
    }

    public void setBannerImageFile(ExternalFile bannerImageFile) {
        this.bannerImageFile = bannerImageFile;
    }

    public Anchor getBannerImageAnchor() {
        return bannerImageAnchor;
    }

    public void setBannerImageAnchor(Anchor bannerImageAnchor) {
        this.bannerImageAnchor = bannerImageAnchor;
    }
}
