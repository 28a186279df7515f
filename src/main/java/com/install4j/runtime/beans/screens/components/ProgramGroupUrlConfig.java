/*
 * Holds the URL that a program group link points to and a favicon flag, next to the name and icon
 * file it inherits from ProgramGroupWithIconConfig.
 */
package com.install4j.runtime.beans.screens.components;

/**
 * A program group link to a URL.
 */
public class ProgramGroupUrlConfig extends ProgramGroupWithIconConfig {

    private String url = "";
    private boolean favicon = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFavicon() {
        return favicon;
    }

    public void setFavicon(boolean favicon) {
        this.favicon = favicon;
    }
}
