package com.install4j.runtime.installer;

import com.install4j.runtime.installer.frontend.Messages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer variables and the replacement of variable references in texts:
 * ${installer:name} from the variables, ${i18n:key} from the message bundle (when enabled) and,
 * in the IDE's preview, compiler variables through a design-time processor.
 */
public class InstallerVariables {

    /**
     * Replaces the variables that are known only in the IDE, e.g. compiler variables.
     */
    public interface DesignTimeVariableProcessor {
        String replaceDesignTimeVariables(String text);
    }

    private static final Pattern I18N_PATTERN = Pattern.compile("\\$\\{i18n:([^}]*)\\}");
    private static final Pattern INSTALLER_PATTERN = Pattern.compile("\\$\\{installer:([^}]*)\\}");

    private static final Map<String, Object> variables = new HashMap<String, Object>();
    private static boolean replaceI18nVariables;
    private static DesignTimeVariableProcessor designTimeVariableProcessor;

    public static void setReplaceI18nVariables(boolean replaceI18nVariables) {
        InstallerVariables.replaceI18nVariables = replaceI18nVariables;
    }

    public static void setDesignTimeVariableProcessor(DesignTimeVariableProcessor designTimeVariableProcessor) {
        InstallerVariables.designTimeVariableProcessor = designTimeVariableProcessor;
    }

    public static synchronized Object getVariable(String name) {
        return variables.get(name);
    }

    public static synchronized void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public static synchronized Set<String> getVariableNames() {
        return new HashSet<String>(variables.keySet());
    }

    /**
     * Replaces the variable references in the text. References to unknown variables and keys stay
     * as they are. A null text gives null.
     */
    public static String replaceVariables(String text) {
        if (text == null) {
            return null;
        }
        if (designTimeVariableProcessor != null) {
            text = designTimeVariableProcessor.replaceDesignTimeVariables(text);
        }
        ResourceBundle messages = Messages.getMessages();
        if (replaceI18nVariables && messages != null) {
            Matcher matcher = I18N_PATTERN.matcher(text);
            StringBuffer buf = new StringBuffer();
            while (matcher.find()) {
                String key = matcher.group(1);
                String value = messages.containsKey(key) ? messages.getString(key) : matcher.group();
                matcher.appendReplacement(buf, Matcher.quoteReplacement(value));
            }
            matcher.appendTail(buf);
            text = buf.toString();
        }
        Matcher matcher = INSTALLER_PATTERN.matcher(text);
        StringBuffer buf = new StringBuffer();
        while (matcher.find()) {
            Object value = getVariable(matcher.group(1));
            matcher.appendReplacement(buf, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(buf);
        return buf.toString();
    }
}
