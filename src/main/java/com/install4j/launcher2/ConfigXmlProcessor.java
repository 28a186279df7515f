/*
 * Rewrites a bean's serialized JDOM configuration tree in place while a launcher is built.
 * removeUnusedCustomIcons prunes the icon file list. processElements walks the tree depth-first
 * and resolves variables in every string element it reaches. It hands each object element to
 * processSpecialObject, which handles external files, files and script properties through the
 * ParamsFileWriter context. Both methods read variables from the project's settings cache through
 * that same context.
 */
package com.install4j.launcher2;

import com.launchkit.build.BuildException2;
import com.install4j.config.VariableResolver;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.fileset.ConsoleText;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Element;

public class ConfigXmlProcessor {
    private static final String STRING_TAG = "string";
    private static final String VOID_TAG = "void";
    private static final String OBJECT_TAG = "object";
    private static final String BOOLEAN_TAG = "boolean";
    private static final String CLASS_TAG = "class";
    private static final String PROPERTY_TAG = "property";

    /**
     * Supplies the project, external file copying, platform-specific name transformation and
     * script compilation.
     */
    private ParamsFileWriter context;

    public ConfigXmlProcessor(ParamsFileWriter context) {
        this.context = context;
    }

    /**
     * Looks only at the void children of the first object child. If useCustomIcon is absent, or
     * its boolean text is not exactly "true", the customIconImageFiles element is detached. A
     * false flag therefore leaves no icon file list in the output.
     */
    public void removeUnusedCustomIcons(Element configXml) {
        Element useCustomIconElement = null;
        Element customIconFilesElement = null;
        for (Element element : (List<Element>) configXml.getChild(OBJECT_TAG).getChildren(VOID_TAG)) {
            String property = element.getAttributeValue(PROPERTY_TAG);
            if ("useCustomIcon".equals(property)) {
                useCustomIconElement = element;
            } else if ("customIconImageFiles".equals(property)) {
                customIconFilesElement = element;
            }
        }
        if (useCustomIconElement == null || !useCustomIconElement.getChild(BOOLEAN_TAG).getText().equals("true")) {
            if (customIconFilesElement != null) {
                customIconFilesElement.detach();
            }
        }
    }

    /**
     * Mutates the tree in place and returns nothing; a string element reached anywhere below the
     * starting element has its text resolved.
     */
    public void processElements(Element element, BeanConfig bean, BeanType beanConfig, ApplicationType installerType, BeanInfo beanInfo, ScreenConfig screenConfig) throws IOException, BuildException2 {
        VariableResolver resolver = context.getProject().getSettingsCache();
        for (Element o : (List<Element>) element.getChildren()) {
            Element e = o;
            if (e.getName().equals(OBJECT_TAG)) {
                // A handled object is not descended into, because its string children were already
                // rewritten. An unhandled object falls through to the recursion below, so strings
                // nested inside it still get resolved.
                if (processSpecialObject(e, element, bean, beanConfig, installerType, beanInfo, screenConfig)) {
                    continue;
                }
            } else if (e.getName().equals(STRING_TAG)) {
                // String elements are leaves, so the loop moves on after resolving them instead of
                // recursing.
                e.setText(resolver.resolve(e.getText()));
                continue;
            }

            processElements(e, bean, beanConfig, installerType, beanInfo, screenConfig);
        }
    }

    /**
     * Chooses the handling by the object's class attribute. It returns true when the element was
     * consumed, so the caller skips recursing into it. Objects of any other class return false.
     */
    private boolean processSpecialObject(Element e, Element parent, BeanConfig bean, BeanType beanConfig, ApplicationType installerType, BeanInfo beanInfo, ScreenConfig screenConfig) throws IOException, BuildException2 {
        VariableResolver resolver = context.getProject().getSettingsCache();

        String className = e.getAttributeValue(CLASS_TAG);
        if (ExternalFile.class.getName().equals(className)) {
            Element stringElement = e.getChild(STRING_TAG);
            String text = stringElement.getText();
            text = resolver.resolve(text);
            // Text that still begins with ${installer: is kept as written and no file is copied.
            // Any other path is copied, and the string is replaced with the name that
            // copyExternalFile returns.
            if (!text.startsWith("${installer:")) {
                final String nextChunksName = context.copyExternalFile(text, bean.getContext());
                stringElement.setText(nextChunksName);
            }
            return true;
        } else if (File.class.getName().equals(className)) {
            Element stringElement = e.getChild(STRING_TAG);
            String text = stringElement.getText();
            text = resolver.resolve(text);
            // After resolution, paths pass through the subclass's transformName. For example, the
            // Windows writer turns a matching launcher path "bin/app" into "bin/app.exe".
            text = context.transformName(text);
            stringElement.setText(text);
            return true;
        } else if (ScriptProperty.class.getName().equals(className)) {
            Element stringElement = getPropertyStringElement("value", e);
            String text = stringElement.getText();
            // Script text goes through substituteEscaped rather than resolve, unlike the file
            // cases above.
            text = resolver.substituteEscaped(text);
            // The ScriptProperty object is the value of the enclosing void element, so the bean
            // property name is read from the parent's property attribute.
            String propertyName = parent.getAttributeValue(PROPERTY_TAG);
            PropertyDescriptor descriptor = BeanInfoHelper.findPropertyDescriptor(propertyName, beanInfo);
            if (descriptor != null) {
                // Both the return type and the script parameters come from named descriptor
                // attributes and default to null when they are absent.
                Class returnType = BeanInfoHelper.getDescriptorValue(descriptor, "returnType", null, Class.class);
                ScriptParameter[] scriptParameters = BeanInfoHelper.getDescriptorValue(descriptor, "scriptParameters", null, ScriptParameter[].class);
                stringElement.setText(context.compileExpression(text, bean, beanConfig, descriptor.getDisplayName(), screenConfig, installerType, returnType, scriptParameters));
            } else {
                // Without a descriptor the script text is left uncompiled and only a warning is
                // logged. The element still counts as handled.
                getInstallerContext().getContext().getPreferenceStore().log(ConsoleText.formatPlainAltCopy("Warning: Could not compile script property '" + propertyName + "' due to missing beaninfo context."), false);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the string child of the first void element whose property attribute equals
     * propertyName, or null if there is none.
     */
    private Element getPropertyStringElement(String propertyName, Element objectElement) {
        for (Element child : (List<Element>) objectElement.getChildren(VOID_TAG)) {
            Element voidElement = child;
            String voidPropertyName = voidElement.getAttributeValue(PROPERTY_TAG);
            if (voidPropertyName != null && voidPropertyName.equals(propertyName)) {
                return voidElement.getChild(STRING_TAG);
            }
        }

        return null;
    }

    private ArchiveConfig getConfigContext() {
        return context.getConfig();
    }

    private AbstractLauncherBuilder getInstallerContext() {
        return context.getApplication();
    }

}
