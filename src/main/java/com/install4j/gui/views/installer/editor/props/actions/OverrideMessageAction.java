/*
 * Swing action tied to one PropsEditor that calls its overrideSystemMessage. The constructor sets
 * the menu name, the tooltip, the small icon, a larger icon and a two-part toolbar label.
 * getShortcutName returns the same name that PropsEditor registers with InputHandler for this
 * action.
 */
package com.install4j.gui.views.installer.editor.props.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;
import com.install4j.gui.views.installer.editor.props.PropsEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class OverrideMessageAction extends BaseEditorAction<PropsEditor> {
    private static final Icon smallIcon = Install4JUiSetup.getIcon("message_override_16.png");
    private static final Icon largeIcon = Install4JUiSetup.getIcon("message_override_24.png");

    public OverrideMessageAction(PropsEditor jTextComponent) {
        super(jTextComponent);

        putValue(Action.NAME, "Override system message");
        putValue(Action.SHORT_DESCRIPTION, "Override a system message with your own message");
        putValue(Action.SMALL_ICON, smallIcon);
        // "largeIcon" and "toolbarText" are custom keys rather than standard Action keys; the
        // label is stored as two separate strings.
        putValue("largeIcon", largeIcon);
        putValue("toolbarText", new String[]{"Override", "Message"});
    }

    @Override
    protected String getShortcutName() {
        return "Override System Message";
    }

    public void actionPerformed(ActionEvent e) {
        // All the work, including the selection dialog and the insertion, is done in the editor's
        // overrideSystemMessage.
        getEditor().overrideSystemMessage();
    }
}
