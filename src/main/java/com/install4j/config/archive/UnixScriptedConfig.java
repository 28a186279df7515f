/*
 * Base for Unix package configs that carry four custom scripts, run before and after install and
 * uninstall, on top of an ArchiveConfig. The platform is fixed as "unix" and JRE settings come
 * from a JreBundle. Each script object is created with the config and kept for its lifetime.
 * moveFiles rebases all four file paths through one helper. writeXml always emits four child
 * elements named by the public constants, and readXml loads each one only when its child is
 * present. Subclasses add their own fields and call super in both XML methods.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.ProjectConfig;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.launcher.CustomScript;

import java.io.File;

import org.jdom.Element;

public abstract class UnixScriptedConfig extends ArchiveConfig {
    public static final String PRE_INSTALL_SCRIPT = "preInstallScript";
    public static final String POST_INSTALL_SCRIPT = "postInstallScript";
    public static final String PRE_UNINSTALL_SCRIPT = "preUninstallScript";
    public static final String POST_UNINSTALL_SCRIPT = "postUninstallScript";


    /**
     * The four scripts are created from getContext() during field initialization, which runs after
     * the superclass constructor. Getters return these same objects, so callers edit them in
     * place.
     */
    private CustomScript preInstallScript = new CustomScript(getContext());
    private CustomScript postInstallScript = new CustomScript(getContext());
    private CustomScript preUninstallScript = new CustomScript(getContext());
    private CustomScript postUninstallScript = new CustomScript(getContext());

    protected UnixScriptedConfig(ConfigContext configContext, String id) {
        super(configContext, id);
    }

    @Override
    public String getPlatform() {
        return "unix";
    }

    @Override
    public JreConfig createSettings() {
        return new JreBundle(getContext());
    }

    public CustomScript getPreInstallScript() {
        return preInstallScript;
    }

    public CustomScript getPostInstallScript() {
        return postInstallScript;
    }

    public CustomScript getPreUninstallScript() {
        return preUninstallScript;
    }

    public CustomScript getPostUninstallScript() {
        return postUninstallScript;
    }

    @Override
    public void moveFiles(File oldDirectory, File newDirectory) {
        // The superclass moves its own files first. Each script then has its path rebased from
        // oldDirectory to newDirectory.
        super.moveFiles(oldDirectory, newDirectory);
        updateScript(preInstallScript, oldDirectory, newDirectory);
        updateScript(postInstallScript, oldDirectory, newDirectory);
        updateScript(preUninstallScript, oldDirectory, newDirectory);
        updateScript(postUninstallScript, oldDirectory, newDirectory);
    }

    private void updateScript(CustomScript customScript, File oldDirectory, File newDirectory) {
        // The unresolved path (false) is read, rebased with ProjectConfig.resolvePath and stored
        // back into the same script object.
        String f = customScript.getFile(false);
        f = ProjectConfig.resolvePath(f, oldDirectory, newDirectory);
        customScript.setFile(f);
    }


    @Override
    protected void writeXml(Element parentElement) {
        super.writeXml(parentElement);

        // Each script gets its own child element, named by the matching constant. The element
        // names must stay in step with readXml, or saved scripts will not load.
        Element scriptElement = new Element(PRE_INSTALL_SCRIPT);
        preInstallScript.writeTo(scriptElement);
        parentElement.addContent(scriptElement);

        Element postElement = new Element(POST_INSTALL_SCRIPT);
        postInstallScript.writeTo(postElement);
        parentElement.addContent(postElement);

        Element preUninstallElement = new Element(PRE_UNINSTALL_SCRIPT);
        preUninstallScript.writeTo(preUninstallElement);
        parentElement.addContent(preUninstallElement);

        Element postUninstallElement = new Element(POST_UNINSTALL_SCRIPT);
        postUninstallScript.writeTo(postUninstallElement);
        parentElement.addContent(postUninstallElement);
    }

    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        // A missing child element is skipped, so that script keeps its constructed state. The
        // other scripts still load independently.
        Element scriptElement = parentElement.getChild(PRE_INSTALL_SCRIPT);
        if (scriptElement != null) {
            preInstallScript.readFrom(scriptElement);
        }
        Element postElement = parentElement.getChild(POST_INSTALL_SCRIPT);
        if (postElement != null) {
            postInstallScript.readFrom(postElement);
        }
        Element preUninstallElement = parentElement.getChild(PRE_UNINSTALL_SCRIPT);
        if (preUninstallElement != null) {
            preUninstallScript.readFrom(preUninstallElement);
        }
        Element postUninstallElement = parentElement.getChild(POST_UNINSTALL_SCRIPT);
        if (postUninstallElement != null) {
            postUninstallScript.readFrom(postUninstallElement);
        }
    }
}
