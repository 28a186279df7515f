/*
 * Groups one InsertVariableAction per variable type into a single "Insert variable" submenu and
 * exposes that as an action that can also sit on a toolbar. The constructor fills the handler map
 * first and then builds the menu from it, so the menu has one item per type in the map. Callers
 * can reach the individual handlers through getHandlers.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.variables.VariableSelectionFactory;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenu;

public class InsertVariableAction2 extends BaseAction {
    /**
     * Compiler variables, installer runtime variables and I18N messages. The set cannot be
     * modified, and the EnumMap built from it iterates in the enum's declaration order, which sets
     * the menu order.
     */
    public static final Set<VariableType> variableTypes = Collections.unmodifiableSet(EnumSet.of(VariableType.COMPILER, VariableType.INSTALLER_RUNTIME, VariableType.I18N));

    private static final Icon icon16 = Install4JUiSetup.loadIcon("variable_popup_16.png");
    private static final Icon icon24 = Install4JUiSetup.loadIcon("variable_popup_24.png");

    private EnumMap<VariableType, InsertVariableAction> handlers = new EnumMap<>(VariableType.class);

    public InsertVariableAction2(BaseEditor editor, VariableSelectionFactory variableSelectionFactory) {
        for (VariableType variableType : variableTypes) {
            handlers.put(variableType, new InsertVariableAction(editor, variableType, variableSelectionFactory));
        }

        // Must come after the loop, because createMenu reads the handlers map, which would
        // otherwise still be empty.
        insertMenu(createMenu(), 0);

        putValue(NAME, "Insert Variable");
        putValue(SHORT_DESCRIPTION, "Insert an installer runtime variable, a compiler variable or an I18N message into the code editor");
        putValue(SMALL_ICON, icon16);
        putValue("largeIcon", icon24);
        putValue("toolbarText", new String[]{"Insert", "Variable"});

    }

    public EnumMap<VariableType, InsertVariableAction> getHandlers() {
        return handlers;
    }

    public JMenu createMenu() {
        JMenu menu = new ShortcutMenu("Insert variable");
        menu.setIcon(icon16);
        for (InsertVariableAction handler : handlers.values()) {
            menu.add(handler);
        }
        return menu;
    }

    @Override
    protected boolean isEnabledByDefault() {
        return false;
    }
}
