/*
 * Menu and toolbar action that, when fired, passes a dialog owner window to the project frame's
 * trackDialog call. The constructor sets the label, two icon sizes, the tooltip, the J key
 * combined with the shortcut modifier mask as accelerator, and two-word toolbar text. The optional
 * owner provider decides which window is passed.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DownloadJresAction extends BaseAction {

    public static final Icon downloadIcon16 = Install4JUiSetup.loadIcon("download_16.png");
    public static final Icon downloadIcon24 = Install4JUiSetup.loadIcon("download_24.png");

    private static final KeyStroke downloadAccelerator
            = KeyStroke.getKeyStroke(KeyEvent.VK_J, ShortcutMenu.modifierMask);

    private ProjectFrame frame;

    /**
     * May be null, in which case actionPerformed uses the frame itself as the owner.
     */
    private OwnerProvider ownerProvider;

    /**
     * Lets the creator supply the parent window when the action runs rather than when it is built.
     */
    public interface OwnerProvider {

        Window getOwner();

    }

    public DownloadJresAction(ProjectFrame frame, OwnerProvider ownerProvider) {
        this.frame = frame;
        this.ownerProvider = ownerProvider;
        putValue(NAME, "Download JREs");
        putValue(SMALL_ICON, downloadIcon16);
        putValue("largeIcon", downloadIcon24);
        putValue(SHORT_DESCRIPTION, "Download JREs for bundling with your application");
        putValue(ACCELERATOR_KEY, downloadAccelerator);
        // Given as a two-word array, whereas HelpIcons sets a single string under this key.
        putValue("toolbarText", new String[]{"Download", "JREs"});
    }

    public void actionPerformed(ActionEvent event) {
        // The provider is asked again on every invocation, so the owner reflects the moment of the
        // click. Without a provider the frame is used.
        frame.trackDialog(ownerProvider != null ? ownerProvider.getOwner() : frame);
    }
}
