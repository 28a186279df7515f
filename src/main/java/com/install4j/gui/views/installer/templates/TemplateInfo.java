/*
 * Holds a template's name, its description and the ScreenSequence that copies its entries. The
 * three-argument constructor takes a ready sequence and leaves config null; TemplateRootNode uses
 * it for the empty template with a null sequence. The config-based constructor derives the
 * sequence as a ConfigEntryCopier over that config and takes the description from the config's
 * comment.
 */
package com.install4j.gui.views.installer.templates;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.sequence.ScreenSequence;

public class TemplateInfo {
    private String name;
    private ScreenSequence copier;
    private String description;
    private ApplicationConfig config;

    public TemplateInfo(String name, ScreenSequence copier, String description) {
        this.name = name;
        this.copier = copier;
        this.description = description;
    }

    public TemplateInfo(String name, ApplicationConfig config) {
        this.name = name;
        this.config = config;
        this.copier = new ConfigEntryCopier(config);
        this.description = config.getComment();
    }

    public String getName() {
        return name;
    }

    public ScreenSequence getCopier() {
        return copier;
    }

    public String getDescription() {
        return description;
    }

    public ApplicationConfig getConfig() {
        return config;
    }
}
