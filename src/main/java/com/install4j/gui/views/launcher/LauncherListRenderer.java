/*
 * Renders launcher rows of the launcher list with an escaped name, an id suffix and an icon chosen
 * from the launcher's kind, and leaves other rows with the superclass rendering. The icon chooser
 * is static and public, so it can be used without a renderer instance, in a small or a large size.
 */
package com.install4j.gui.views.launcher;

import com.launcher.config.LaunchType;
import com.common.gui.swing.HtmlUtil;
import com.install4j.Install4JUiSetup;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.LauncherStep;
import com.install4j.gui.views.items.ItemRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class LauncherListRenderer extends ItemRenderer
{
    /**
     * Each icon is loaded once when the class is initialized and is shared by every renderer.
     */
    private static final Icon LAUNCHER_ICON_LARGE = Install4JUiSetup.loadIcon( "launcher_32.png" );
    private static final Icon GUI_ICON_LARGE = Install4JUiSetup.loadIcon( "launcher_gui_32.png" );
    private static final Icon SERVICE_ICON_LARGE = Install4JUiSetup.loadIcon( "launcher_service_32.png" );
    private static final Icon CONSOLE_ICON_LARGE = Install4JUiSetup.loadIcon( "launcher_console_32.png" );
    private static final Icon EXTERNAL_ICON_LARGE = Install4JUiSetup.loadIcon( "external_launcher_32.png" );
    private static final Icon LAUNCHER_ICON_SMALL = Install4JUiSetup.loadIcon( "launcher_16.png" );
    private static final Icon GUI_ICON_SMALL = Install4JUiSetup.loadIcon( "launcher_gui_16.png" );
    private static final Icon SERVICE_ICON_SMALL = Install4JUiSetup.loadIcon( "launcher_service_16.png" );
    private static final Icon CONSOLE_ICON_SMALL = Install4JUiSetup.loadIcon( "launcher_console_16.png" );
    private static final Icon EXTERNAL_ICON_SMALL = Install4JUiSetup.loadIcon( "external_launcher_16.png" );

    public static Icon getIconForLauncher( Launcher2 launcher, boolean large )
    {
        Icon icon;
        // The external flag takes precedence over the launch type; for example, an external
        // launcher still gets the external icon even if its settings name SERVICE.
        if ( launcher.isExternal() )
        {
            icon = large ? EXTERNAL_ICON_LARGE : EXTERNAL_ICON_SMALL;
        }
        else
        {
            LaunchType launchType = launcher.getLauncherSettings().getExeConfig().getLaunchType();
            switch ( launchType )
            {
                case GUI:
                    icon = large ? GUI_ICON_LARGE : GUI_ICON_SMALL;
                    break;
                case CONSOLE:
                    icon = large ? CONSOLE_ICON_LARGE : CONSOLE_ICON_SMALL;
                    break;
                case SERVICE:
                    icon = large ? SERVICE_ICON_LARGE : SERVICE_ICON_SMALL;
                    break;
                // Any launch type other than GUI, CONSOLE or SERVICE falls back to the generic
                // launcher icon.
                default:
                    icon = large ? LAUNCHER_ICON_LARGE : LAUNCHER_ICON_SMALL;
                    break;
            }
        }
        return icon;
    }

    public LauncherListRenderer( LauncherStep context )
    {
        super( context );
    }

    @Override
    protected void customizeStyledLabel( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
    {
        // Superclass styling is applied first, so the launcher-specific text and icon overwrite
        // it; values that are not Launcher2 keep the superclass result.
        super.customizeStyledLabel( list, value, index, isSelected, cellHasFocus );
        if ( value instanceof Launcher2 )
        {
            Launcher2 launcher = (Launcher2) value;
            // The name is escaped before it is joined with the id text, so characters in it are
            // not read as markup by the styled label.
            StyledLabelBuilder.setStyledText( this, HtmlUtil.escape( launcher.getName( false ) ) + getIdText( value ) );
            setIcon( getIconForLauncher( launcher, true ) );
        }
        // limitSize runs for every row, whether it holds a launcher or not.
        limitSize();
    }

}
