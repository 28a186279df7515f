/*
 * Drop-down button that lets the user pick a variable in a selection dialog and puts its text into
 * a target component. Boolean client properties on the target decide which variable kinds are
 * offered. With exactly one kind a click opens that kind's dialog directly; otherwise a popup menu
 * offers one item per kind. The chosen variable becomes text, either its plain name or the kind's
 * variable syntax, and is passed to the subclass's insertText or replaceText.
 */
package com.install4j.gui.views.variables;

import com.common.util.lang.StringJoiner;
import com.shared.lib.swing.ActionMenuItem;
import com.shared.lib.swing.DropDownButton;
import com.shared.lib.swing.KeyBindings;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.VariableType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class VariableChooser<T extends JComponent> extends DropDownButton {
    public static final Icon VARIABLE_ICON = Install4JUiSetup.getIcon("variable_chooser_12.png");
    public static final KeyStroke INSERT_SHORTCUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK);

    /**
     * A missing property reads as false; a property that is present must be a Boolean.
     */
    protected static boolean isClientPropertyTrue(JComponent c, String key) {
        Object prop = c.getClientProperty(key);
        return prop != null && ((Boolean) prop).booleanValue();
    }

    private T target;
    private VariableSelectionFactory selector;
    /**
     * True means the chosen text overwrites the target's whole content instead of being inserted.
     */
    private boolean replaceMode;

    public VariableChooser(T comp, VariableSelectionFactory selectionFactory, boolean replaceMode, boolean hideText) {
        super(VARIABLE_ICON, null);
        this.target = comp;
        this.selector = selectionFactory;
        this.replaceMode = replaceMode;
        boolean insertPlainName = isFlagSet("insertPlainName");
        setToolTipText((insertPlainName ? "Insert the name of a predefined or already bound variable" : "Insert variable") + KeyBindings.getShortcutText(INSERT_SHORTCUT_KEY));
        if (!hideText) {
            setText(insertPlainName ? "Insert Variable Name" : "Insert Variable");
        }
    }

    protected abstract void insertText(String text);

    protected abstract void replaceText(String text);

    protected T getTarget() {
        return target;
    }

    /**
     * With a single kind no menu is built, because fireActionPerformed opens that kind's dialog
     * itself. Otherwise the menu lists the kinds in getVariableKinds order.
     */
    protected JPopupMenu createPopupMenu() {
        List<VariableType> variableSources = getVariableKinds();
        if (variableSources.size() == 1)
            return null;
        JPopupMenu menu = new JPopupMenu();
        for (final VariableType source : variableSources) {
            InsertVariableMenuItem menuItem = new InsertVariableMenuItem(source, this);
            menu.add(menuItem);
        }
        return menu;
    }

    protected void fireActionPerformed(ActionEvent e) {
        super.fireActionPerformed(e);
        List<VariableType> variableSources = getVariableKinds();
        if (variableSources.size() == 1) {
            insertVariable(variableSources.get(0));
        } else {
            // With several kinds (or none) nothing is inserted here; the model is only set
            // pressed, and each popup item calls insertVariable for its own kind.
            getModel().setPressed(true);
        }
    }

    /**
     * The dialog's owner is the window that contains this button. A null result leaves the target
     * untouched.
     */
    private void insertVariable(VariableType source) {
        Window owner = (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
        VariableSelectionPanel dialog = selector.createDialog(owner, source);
        ConfigLookup selectedVariable = dialog.selectVariable(isFlagSet("hideSystemVariables"));
        if (selectedVariable != null) {
            String text;
            if (isFlagSet("insertPlainName"))
                text = selectedVariable.getName();
            else
                text = source.toVariableText(selectedVariable);
            if (replaceMode)
                replaceText(text);
            else
                insertText(text);
            // Focus goes back to the target so the user can keep typing once the dialog has
            // closed.
            target.requestFocus();
        }
    }

    /**
     * The order is fixed: installer runtime, launcher runtime, i18n, compiler. For example, with
     * only showInstallerRuntimeVariables true, the result is installer runtime, i18n and compiler.
     * With insertPlainName true, only installer runtime can appear, and the list is empty if that
     * flag is off too.
     */
    private List<VariableType> getVariableKinds() {
        List<VariableType> variableSources = new ArrayList<VariableType>();
        boolean hasInstallerVariables = isFlagSet("showInstallerRuntimeVariables");
        if (hasInstallerVariables) {
            variableSources.add(VariableType.INSTALLER_RUNTIME);
        }
        if (!isFlagSet("insertPlainName")) {
            if (isFlagSet("showLauncherRuntimeVariables")) {
                variableSources.add(VariableType.LAUNCHER_RUNTIME);
            }
            // Because && binds before ||, i18n is added with installer variables unless
            // showI18nVariables is explicitly FALSE, or on its own when that property is TRUE.
            if (hasInstallerVariables && !Boolean.FALSE.equals(target.getClientProperty("showI18nVariables")) || isFlagSet("showI18nVariables"))
                variableSources.add(VariableType.I18N);
            variableSources.add(VariableType.COMPILER);
        }
        return variableSources;
    }

    protected boolean isFlagSet(String key) {
        return isClientPropertyTrue(target, key);
    }

    /**
     * Popup entry for one kind, labelled with the kind's capitalized singular name and using the
     * kind's shortcut as mnemonic.
     */
    private static class InsertVariableMenuItem extends ActionMenuItem {
        private VariableType kind;
        private VariableChooser owner;

        private InsertVariableMenuItem(VariableType kind, VariableChooser owner) {
            super("Insert " + StringJoiner.capitalize(kind.getSingularName()), kind.getIcon());
            setMnemonic(kind.getShortcut());
            this.kind = kind;
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.insertVariable(kind);
        }
    }
}
