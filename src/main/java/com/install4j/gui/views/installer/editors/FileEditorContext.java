/*
 * Editor context that carries file-chooser settings for a file property: mode, selection mode,
 * filter name, suffixes and content type. Equality and hash code depend only on the content type.
 * Contexts that differ in mode or suffixes but share a content type are therefore equal and act as
 * one key in any map keyed by them. The three shared constants carry only a content type.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.api.beaninfo.FileContentType;
import com.jidesoft.grid.EditorContext;

public class FileEditorContext extends EditorContext {
    public static final FileEditorContext EDITOR_MANAGER_CONTEXT_OTHER = new FileEditorContext(FileContentType.OTHER);
    public static final FileEditorContext EDITOR_MANAGER_CONTEXT_TEXT = new FileEditorContext(FileContentType.TEXT);
    public static final FileEditorContext EDITOR_MANAGER_CONTEXT_HTML = new FileEditorContext(FileContentType.HTML);

    private FileMode fileMode;
    private int selectionMode;
    private String filterName;
    private String[] suffixes;
    private FileContentType fileContentType;

    public FileEditorContext(FileMode fileMode, int selectionMode, String filterName, String[] suffixes, FileContentType fileContentType) {
        super("");
        this.fileMode = fileMode;
        this.selectionMode = selectionMode;
        this.filterName = filterName;
        this.suffixes = suffixes;
        this.fileContentType = fileContentType;
    }

    /**
     * Leaves mode, filter name and suffixes null and selection mode at 0.
     */
    private FileEditorContext(FileContentType fileContentType) {
        super("");
        this.fileContentType = fileContentType;
    }

    public FileMode getFileMode() {
        return fileMode;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public String getFilterName() {
        return filterName;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public FileContentType getFileContentType() {
        return fileContentType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileEditorContext editorContext = (FileEditorContext) o;
        // fileContentType must be non-null for equals and hashCode to work.
        if (!fileContentType.equals(editorContext.fileContentType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return fileContentType.hashCode();
    }
}
