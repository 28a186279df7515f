package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.Util;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.runtime.installer.InstallerVariables;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Helpers shared by the standard form components.
 */
final class ComponentUtil {

    private ComponentUtil() {
    }

    static String replaceVariables(String text) {
        return InstallerVariables.replaceVariables(text);
    }

    /**
     * A label with the text and the optional icon. A null colour or font keeps the default.
     */
    static JLabel createLabel(AbstractFormComponent component, String text, ExternalFile iconFile, int iconTextGap, Color color, Font font) {
        JLabel label = new JLabel(replaceVariables(text));
        if (iconFile != null) {
            label.setIcon(createIcon(component, iconFile));
        }
        label.setIconTextGap(iconTextGap);
        if (color != null) {
            label.setForeground(color);
        }
        if (font != null) {
            label.setFont(resolveFont(font, label.getFont()));
        }
        return label;
    }

    static ImageIcon createIcon(AbstractFormComponent component, ExternalFile iconFile) {
        Context context = component.getContext();
        return new ImageIcon((context == null ? iconFile : context.getExternalFile(iconFile, false)).getPath());
    }

    /**
     * A label that shows the text as a link and runs the action when it is clicked.
     */
    static JLabel createHyperlinkLabel(String text, final Runnable action) {
        JLabel label = new JLabel("<html><a href=\"\">" + replaceVariables(text) + "</a></html>");
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                action.run();
            }
        });
        return label;
    }

    /**
     * Opens the URL in the default browser.
     */
    static void showUrl(String url) {
        try {
            Util.showUrl(new URL(url));
        } catch (MalformedURLException e) {
            Util.showErrorMessage("Could not open " + url + ": " + e.getMessage());
        }
    }

    /**
     * The font name "dialog" stands for the family of the default font, the size 0 for its size.
     */
    static Font resolveFont(Font font, Font defaultFont) {
        String name = font.getName().equalsIgnoreCase("dialog") ? defaultFont.getName() : font.getName();
        int size = font.getSize() == 0 ? defaultFont.getSize() : font.getSize();
        return new Font(name, font.getStyle(), size);
    }

    static Object getVariable(AbstractFormComponent component, String variableName) {
        Context context = component.getContext();
        return context == null || variableName.length() == 0 ? null : context.getVariable(variableName);
    }

    static void setVariable(AbstractFormComponent component, String variableName, Object value) {
        Context context = component.getContext();
        if (context != null && variableName.length() > 0) {
            context.setVariable(variableName, value);
        }
    }

    /**
     * Runs a script of the component with the given arguments. An empty script is not run and gives
     * null. A failing script is reported to the context.
     */
    static Object runScript(AbstractFormComponent component, ScriptProperty script, Object[] arguments) {
        Context context = component.getContext();
        if (context == null || script == null || script.getValue().trim().length() == 0) {
            return null;
        }
        try {
            return context.runScript(script, component, arguments);
        } catch (Exception e) {
            context.handleCriticalException(e);
            return null;
        }
    }

    /**
     * Enables or disables the form components and layout groups with the given ids.
     */
    static void enableCoupledComponents(FormEnvironment formEnvironment, List<String> ids, boolean enabled) {
        if (formEnvironment == null) {
            return;
        }
        for (String id : ids) {
            FormComponent formComponent = formEnvironment.getFormComponentById(id);
            if (formComponent != null) {
                formComponent.setEnabled(enabled);
            } else {
                LayoutGroup layoutGroup = formEnvironment.getLayoutGroupById(id);
                if (layoutGroup != null) {
                    layoutGroup.setEnabled(enabled);
                }
            }
        }
    }
}
