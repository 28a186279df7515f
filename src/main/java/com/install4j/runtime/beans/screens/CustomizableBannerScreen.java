/*
 * Holds an editable title and subtitle, both empty by default. The content is built with the base
 * class helper, which puts the title above the body text.
 */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;

/**
 * A banner screen with a configurable title and text.
 */
public class CustomizableBannerScreen extends BannerScreen {

    private String title = "";
    private String subTitle = "";

    public JComponent createComponent() {
        // The subtitle becomes the body text and is passed to the label as HTML, so any markup in
        // it is rendered.
        return createTextComponent(subTitle);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
