/*
 * Backs the launcher list view with the project's launcher list, showing one fixed first row from
 * the superclass followed by one row per launcher. Row r (r ≥ 1) shows launcher r − 1, so the
 * index-based edit hooks work on launcher-list positions while the list events they fire are
 * shifted by one. Adding and editing both go through a single LauncherWizard that is created on
 * first use and reused afterwards; both callers read its cancelled flag right after openWizard
 * returns to decide whether to store the result.
 */
package com.install4j.gui.views.launcher;

import com.toolkit.core.swing.BackgroundTaskRunner;
import com.launcher.config.ConfigFile;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.LauncherStep;
import com.install4j.gui.views.items.ItemListModel;
import com.install4j.gui.views.tree.DialogUtil;

import java.util.List;

public class LauncherListModel extends ItemListModel
{

    private LauncherStep parentContext;
    /**
     * Created lazily by openWizard and kept for later calls; refreshWizardHost detaches it from
     * its current launcher.
     */
    private LauncherWizard wizard;

    public LauncherListModel( LauncherStep parentContext )
    {
        super( parentContext );
        this.parentContext = parentContext;
    }

    /**
     * Returns false when any launcher other than excludeThis has exactly this name; excludeThis is
     * compared by identity, so a launcher being renamed may keep its own name. The comparison is
     * case-sensitive, and an empty list yields true.
     */
    public boolean isNameAvailable( String menuName, Object excludeThis )
    {
        for ( Launcher2 launcher : getLaunchers() )
        {
            if ( launcher != excludeThis && launcher.getName( false ).equals( menuName ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check as isNameAvailable, applied to the customized id instead of the name.
     */
    public boolean isAvailableId( String customizedId, Object excludeThis )
    {
        for ( Launcher2 launcher : getLaunchers() )
        {
            if ( launcher != excludeThis && launcher.getCustomizedId().equals( customizedId ) )
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getElementAt( int i )
    {
        // Row 0 is not a launcher; for example, with launchers [A, B] the rows are 0, A, B, and
        // getElementAt(2) returns B.
        if ( i == 0 )
        {
            return super.getElementAt( 0 );
        }
        else
        {
            return getLaunchers().get( i - 1 );
        }
    }

    public int getSize()
    {
        return 1 + getLaunchers().size();
    }

    private List<Launcher2> getLaunchers()
    {
        return getDocument().getProject().getLauncherList().getLaunchers();
    }

    @Override
    protected boolean removeItem( int index )
    {
        getLaunchers().remove( index );
        return true;
    }

    @Override
    protected boolean duplicateItem( int index )
    {
        final List<Launcher2> launchers = getLaunchers();
        final Launcher2 o1 = launchers.get( index );
        Launcher2 o1Copy = o1.copy( true );
        // The copy gets a name from createCopyName and is appended at the end of the list, not
        // next to the original.
        o1Copy.setName( createCopyName( o1.getName( false ) ) );
        launchers.add( o1Copy );
        return true;
    }

    @Override
    protected boolean toggleItem( int index )
    {
        Launcher2 item = getLaunchers().get( index );
        final boolean success = DialogUtil.showNameDialog( getItemType().getContext(), "Please enter a name for the launcher configuration:", item, this,
            false, getDocument(), false );
        if ( success )
        {
            getDocument().setModified( true );
        }
        return success;
    }

    @Override
    protected String getItemName( int index )
    {
        return getLaunchers().get( index ).getName( false );
    }

    @Override
    protected void updateItem( int index )
    {
        // The wizard edits a reset copy, so cancelling leaves the stored launcher untouched; only
        // on success does the wizard's launcher replace the entry at index, and the event uses
        // index + 1 because of the extra first row.
        Launcher2 copy = getLaunchers().get( index ).copy( false );
        copy.reset();
        openWizard( copy );
        if ( !wizard.isCancelled() )
        {
            getDocument().getProject().getLauncherList().setLauncher( index, wizard.getLauncher() );
            fireContentsChanged( this, index + 1, index + 1 );
        }
    }

    @Override
    protected boolean canAddItem()
    {
        Launcher2 launcher2 = new Launcher2( parentContext.getContext().getProject() );
        openWizard( launcher2 );
        if ( !wizard.isCancelled() )
        {
            // The name the wizard left is passed through createUniqueName before the launcher is
            // added to the project.
            launcher2.setName( createUniqueName( launcher2.getName( false ) ) );
            getDocument().getProject().getLauncherList().addLauncher( launcher2 );
            getDocument().setModified( true );
            // Fires for the last row, where the new launcher ends up after addLauncher.
            int index = getLaunchers().size();
            fireIntervalAdded( this, index, index );
        }
        return false;
    }

    @Override
    protected boolean relocateItem( int fromIndex, int toIndex, boolean copyItem )
    {
        final List<Launcher2> launchers = getLaunchers();
        try
        {
            final Launcher2 toMove = launchers.get( fromIndex );
            // With copyItem, the copy is inserted just after the target, at toIndex + 1. For a
            // move, the item goes before the target when moving up and after it when moving down;
            // inserting first shifts the original by one when it lies after the insertion point.
            // Example with [A, B, C, D]: moving 0 to 2 inserts at 3, giving [A, B, C, A, D], then
            // removes index 0, giving [B, C, A, D]; moving 3 to 1 inserts at 1 and removes index
            // 4, giving [A, D, B, C].
            final int newIndex;
            if ( copyItem )
            {
                final Launcher2 copy = toMove.copy( true );
                copy.setName( createCopyName( toMove.getName( false ) ) );
                newIndex = toIndex + 1;
                launchers.add( newIndex, copy );
            }
            else
            {
                if ( toIndex < fromIndex )
                {
                    newIndex = toIndex;
                }
                else
                {
                    newIndex = toIndex + 1;
                }
                launchers.add( newIndex, toMove );
                final int defIndexToRemove = toIndex < fromIndex ? fromIndex + 1 : fromIndex;
                launchers.remove( defIndexToRemove );
            }
        }
        catch ( IndexOutOfBoundsException e )
        {
            // An out-of-range index reports failure instead of throwing; a failing get or insert
            // throws before the list is changed.
            return false;
        }
        return true;
    }

    private void openWizard( final Launcher2 launcher2 )
    {
        final ConfigFile configFile = launcher2.getLauncherSettings();
        // the wizard is created lazily on first use
        if ( wizard == null )
        {
            // Construction runs through BackgroundTaskRunner with the given message and the
            // document, and returns the new wizard already pointed at launcher2.
            wizard = BackgroundTaskRunner.run( new BackgroundTaskRunner.Task<LauncherWizard>()
            {
                public LauncherWizard call()
                {
                    LauncherWizard wizard = new LauncherWizard( parentContext.getContext() );
                    refreshWizardHost();
                    wizard.setLauncher( launcher2 );
                    return wizard;
                }
            }, "Initializing launcher wizard ...", getDocument() );
        }
        else
        {
            wizard.setLauncher( launcher2 );
        }
        wizard.setConfigFile( configFile );
        wizard.setFrame( getItemType().getContext() );
    }

    public void refreshWizardHost()
    {
        if ( wizard != null )
        {
            // Points the wizard at the settings of a fresh blank launcher and drops its launcher
            // reference; does nothing before the wizard exists.
            wizard.setConfigFile( new Launcher2( parentContext.getContext().getProject() ).getLauncherSettings() );
            wizard.clearLauncher();
        }
    }

}
