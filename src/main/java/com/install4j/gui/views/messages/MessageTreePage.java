/*
 * Fills the i18n message picker tree for the principal language with up to two categories. "Custom
 * messages" comes from the custom localization bundle when one loads, and "System messages" from
 * the registry bundle for that language unless system variables are hidden. Within each category
 * keys are sorted, and each node carries the key and its message.
 */
package com.install4j.gui.views.messages;

import com.core.i18n.MessageRegistry;
import com.common.language.config.LanguageEntry;
import com.core.i18n.data.MessageBundle;
import com.common.gui.swing.tree.SelectionTreeNode;
import com.common.gui.swing.tree.CategoryNode;
import com.install4j.config.variables.VariableDescriptor;
import com.install4j.gui.views.variables.VariableTreeModel;
import com.install4j.gui.views.variables.VariableTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public class MessageTreePage extends VariableTreeModel {

    public MessageTreePage(I18nMessagePage context) {
        super(context);
    }

    @Override
    protected void populateTree() {
        LanguageEntry languageEntry = getConfig().getGeneralSettings().getLanguageSettings().getPrincipalLanguage();
        MessageBundle allSystemMessages = MessageRegistry.getInstance().getBundle(languageEntry.getLanguageId());
        ResourceBundle localizationBundle = languageEntry.loadCustomBundle(null);
        if (localizationBundle != null) {
            // While system messages are shown, custom keys that also exist as system keys are left
            // out here and appear only under system messages, with the system text. When system
            // messages are hidden, every custom key is listed.
            addMessages(localizationBundle, addCategory("Custom messages", (SelectionTreeNode) root), isHideSystemVariables() ? null : allSystemMessages);
        }
        if (!isHideSystemVariables()) {
            addMessages(allSystemMessages, addCategory("System messages", (SelectionTreeNode) root), null);
        }
    }

    private void addMessages(ResourceBundle bundle, CategoryNode root, ResourceBundle exclude) {
        for (String key : sortedKeys(bundle)) {
            if (exclude != null && exclude.containsKey(key)) {
                continue;
            }
            VariableTreeNode node = new VariableTreeNode(new VariableDescriptor(key, bundle.getString(key)));
            root.add(node);
        }
    }

    /**
     * Gathers the bundle's keys into a list and sorts them in natural String order, so "B" comes
     * before "a".
     */
    private List<String> sortedKeys(ResourceBundle bundle) {
        List<String> result = new ArrayList<>();
        Enumeration<String> keyEnum = bundle.getKeys();
        while (keyEnum.hasMoreElements()) {
            result.add(keyEnum.nextElement());
        }
        Collections.sort(result);
        return result;
    }

}
