/*
 * Lists the kinds of variable references, each with labels, a shortcut key, a reference prefix, a
 * lookup method name, an icon and a menu label. It turns a ConfigLookup into either a
 * "${prefix:name}" text reference or a Java expression that calls a context lookup method. For
 * I18N messages, both forms add placeholder arguments, one per argument index that MessageFormat
 * finds in the message's description.
 */
package com.install4j.config.variables;

import com.install4j.Install4JUiSetup;

import java.text.Format;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

public enum VariableType {
    INSTALLER_RUNTIME("Installer runtime variables", "installer runtime variable", 'i', "installer", "getVariable", "variable_runtime_16.png", "Insert Installer Runtime Variable"),
    /**
     * LAUNCHER_RUNTIME passes null for both the lookup method and the menu label.
     */
    LAUNCHER_RUNTIME("Launcher runtime variables", "launcher runtime variable", 'l', "launcher", null, "variable_launcher_runtime_16.png", null),
    COMPILER("Compiler variables", "compiler variable", 'c', "compiler", "getCompilerVariable", "variable_system_16.png", "Insert Compiler Variable"),
    I18N("I18N message", "I18N message", 'm', "i18n", "getMessage", "variable_i18n_16.png", "Insert I18N Message");

    private String displayName;
    private String singularName;
    private char shortcut;
    private String prefix;
    private String lookupMethod;
    private String menuLabel;
    private ImageIcon icon;

    VariableType(String displayName, String singularName, char shortcut, String prefix, String lookupMethod, String iconName, String menuLabel) {
        this.displayName = displayName;
        this.singularName = singularName;
        this.prefix = prefix;
        this.shortcut = shortcut;
        this.lookupMethod = lookupMethod;
        this.menuLabel = menuLabel;
        // Each icon is loaded once, when the enum constants are initialized.
        this.icon = Install4JUiSetup.loadIcon(iconName);
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public String getSingularName() {
        return singularName;
    }

    public char getShortcut() {
        return shortcut;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getMenuLabel() {
        return menuLabel;
    }

    /**
     * For INSTALLER_RUNTIME and name "x", this gives "${installer:x}". For I18N with description
     * "Hi {0} {1}", it gives ${i18n:x("arg 0", "arg 1")}.
     */
    public String toVariableText(ConfigLookup variable) {
        StringBuilder buf = new StringBuilder();
        buf.append("${");
        buf.append(prefix);
        buf.append(":");
        buf.append(variable.getName());
        if (this == I18N) {
            appendFormatArgs(buf, variable, "(", ")");
        }
        buf.append("}");
        return buf.toString();
    }

    /**
     * For a TypedVariable of class Integer named "n" under INSTALLER_RUNTIME, this gives
     * (Integer)context.getVariable("n"). A Boolean class instead swaps the method to
     * getBooleanVariable with no cast, and that swap applies under every variable type. A null
     * class, or a lookup that is not typed, gets neither a cast nor a swap.
     */
    public String toCodeExpression(ConfigLookup variable) {
        StringBuilder buf = new StringBuilder();
        String currentLookupMethod = lookupMethod;
        if (variable instanceof TypedLookup) {
            Class valueClass = ((TypedLookup) variable).getValueClass();
            if (valueClass != null && valueClass != Boolean.class) {
                buf.append("(");
                // getSimpleName keeps array brackets, so STRING_ARRAY produces the cast
                // "(String[])".
                buf.append(valueClass.getSimpleName());
                buf.append(")");
            } else if (valueClass == Boolean.class) {
                currentLookupMethod = "getBooleanVariable";
            }
        }

        buf.append("context.");
        buf.append(currentLookupMethod);
        buf.append("(\"");
        buf.append(variable.getName());
        buf.append("\"");
        if (this == I18N) {
            // For I18N with description "Hi {0}", this gives context.getMessage("x", new Object[]
            // {"arg 0"}).
            appendFormatArgs(buf, variable, ", new Object[] {", "}");
        }
        buf.append(")");
        return buf.toString();
    }

    private void appendFormatArgs(StringBuilder buf, ConfigLookup variable, String pre, String post) {
        int argCount = countMessageArgs(variable.getDescription());
        // A description without placeholders adds nothing, not even the surrounding pre and post
        // text.
        if (argCount > 0) {
            buf.append(pre);
            for (int i = 0; i < argCount; i++) {
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append("\"arg ");
                buf.append(i);
                buf.append("\"");
            }
            buf.append(post);
        }
    }

    private int countMessageArgs(String description) {
        // The array is sized to the largest argument index plus one, so "{0} and {2}" counts 3
        // arguments. Text inside single quotes is literal to MessageFormat, so "'{0}'" counts 0. A
        // malformed pattern makes the MessageFormat constructor throw IllegalArgumentException.
        Format[] fmts = new MessageFormat(description).getFormatsByArgumentIndex();
        return fmts != null ? fmts.length : 0;
    }
}
