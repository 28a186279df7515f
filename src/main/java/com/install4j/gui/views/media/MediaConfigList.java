/*
 * Presents the project's media sets as a Swing list model whose first row comes from the base
 * model and whose other rows are the ArchiveConfig entries, so list row equals config index plus
 * one. Removals, duplicates, renames and moves change the live list returned by the project's
 * media set list, and change events are fired with that one-row offset. Adding and editing go
 * through a single MediaWizardDialog that is created lazily on first use and then reused with a
 * new media set each time. disposeWizard resets the dialog without dropping it.
 */
package com.install4j.gui.views.media;

import com.toolkit.core.swing.BackgroundTaskRunner;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.tree.DialogUtil;
import com.install4j.gui.views.items.ItemListModel;

import java.util.List;

public class MediaConfigList extends ItemListModel {
    /**
     * Created once by prepareWizard and reused for every later add or edit.
     */
    private MediaWizardDialog mediaWizard;

    public MediaConfigList(MediaStep itemType) {
        super(itemType);
    }

    public boolean isAvailableId(String name, Object ignore) {
        for (ArchiveConfig config : getConfigs()) {
            // The identity comparison with ignore lets the config being renamed keep its own id
            // without counting as a clash. The match is case-sensitive.
            if (config != ignore && config.getCustomizedId().equals(name)) return false;
        }
        return true;
    }

    public boolean isNameAvailable(String filename, Object ignore)  {
        for (ArchiveConfig config : getConfigs()) {
            // Same rule as isAvailableId, applied to the unresolved media file name.
            if (config != ignore && config.getName(false).equals(filename)) return false;
        }
        return true;
    }

    @Override
    public Object getElementAt(int i) {
        // Row 0 is the base model's fixed entry, and any other row i maps to config i-1, so row 3
        // shows the config at index 2.
        if (i == 0) return super.getElementAt(0);
        else return getConfigs().get(i-1);
    }

    public int getSize() {
        return 1+getConfigs().size();
    }

    private List<ArchiveConfig> getConfigs() {
        return getDocument().getProject().getMediaSetList().getMediaSets();
    }

    @Override
    protected boolean removeItem(int index) {
        getConfigs().remove(index);
        return true;
    }

    @Override
    protected boolean duplicateItem(int index) {
        List<ArchiveConfig> configs = getConfigs();
        ArchiveConfig archiveConfig = configs.get(index);
        ArchiveConfig copy = archiveConfig.copy(true);
        copy.setName(createCopyName(archiveConfig.getName(false)));
        configs.add(copy);
        return true;
    }

    @Override
    protected boolean toggleItem(int index) {
        ArchiveConfig archiveConfig = getConfigs().get(index);
        if (DialogUtil.showNameDialog(getItemType().getContext(), "Please enter a name for the media file configuration:", archiveConfig, this, false, getDocument(), false)) {
            getDocument().setModified(true);
            return true;
        } else return false;
    }

    @Override
    protected String getItemName(int index) {
        return getConfigs().get(index).getName(false);
    }

    @Override
    protected void updateItem(final int index) {
        // The wizard edits a copy, so if the wizard ends up closed the stored media set is
        // unchanged. The edited set replaces the stored one only when isClosed is false.
        final ArchiveConfig existingMediaSet = getConfigs().get(index).copy(false);

        // some media types may only be edited with the multi-platform license
        boolean wms = existingMediaSet.isWizardIncluded();
        if (wms && !CommonSettings.getInstance().isLicensed()) {
            Install4JUiSetup.showMessage(getDocument(), "This media type can only be edited in the Multi-Platform Edition of install4j.",
                    1);
            return;
        }
        prepareWizard(existingMediaSet);
        if (!mediaWizard.isClosed()) {
            getDocument().getProject().getMediaSetList().setMediaSet(index, mediaWizard.getMediaSet());
            // The row index is the config index plus one because row 0 is the base entry.
            fireContentsChanged(this, index+1, index+1);
        }
    }

    @Override
    protected boolean canAddItem() {
        prepareWizard(null);
        if (!mediaWizard.isClosed()) {
            ArchiveConfig mediaSet = mediaWizard.getMediaSet();
            mediaSet.setName(createUniqueName(mediaSet.getName(false)));
            getDocument().getProject().getMediaSetList().addMediaSet(mediaSet);
            // The new set was appended at the end, so its config index is size-1 and its list row
            // is one higher.
            int idx = getConfigs().size()-1;
            fireIntervalAdded(this, idx+1, idx+1);
            getDocument().setModified(true);
            return false;
        } else return false;
    }

    @Override
    protected boolean relocateItem(int startIdx, int endIdx, boolean copy) {
        int toIndex;
        int fromIndex;
        List<ArchiveConfig> configs = getConfigs();

        try {
            ArchiveConfig archiveConfig = configs.get(startIdx);
            // A copy gets a derived name and goes in just after endIdx, and the original stays
            // where it is.
            if (copy) {
                ArchiveConfig source = archiveConfig;
                archiveConfig = source.copy(true);
                archiveConfig.setName(createCopyName(source.getName(false)));
                toIndex = endIdx+1;
            } else {
                // Trace of a move on A,B,C,D,E: moving down from 1 to 3 inserts B at 4, giving
                // A,B,C,D,B,E, then removes index 1, giving A,C,D,B,E. Moving up from 3 to 1
                // inserts D at 1, giving A,D,B,C,D,E, then removes index 4.
                if (endIdx<startIdx) toIndex = endIdx;
                else toIndex = endIdx+1;
            }
            configs.add(toIndex, archiveConfig);
            if (!copy) {
                // inserting before the original shifts it one position down
                if (endIdx < startIdx) fromIndex = startIdx+1;
                else fromIndex = startIdx;
                configs.remove(fromIndex);
            }
            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    private void prepareWizard(final ArchiveConfig mediaSet) {
        // The first call builds the dialog through BackgroundTaskRunner, which shows the given
        // progress text. A null mediaSet means a new media set is being created.
        if (mediaWizard == null) {
            mediaWizard = BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<MediaWizardDialog>() {
                public MediaWizardDialog call() {
                    MediaWizardDialog mediaWizardDialog = new MediaWizardDialog((MediaStep)getItemType());
                     mediaWizardDialog.setMediaSet(mediaSet);
                    return mediaWizardDialog;
                }
            }, "Initializing media file wizard ...", getDocument());
        } else {
            mediaWizard.setMediaSet(mediaSet);
        }
        // The owning frame is set on every call, for a new dialog and for a reused one.
        mediaWizard.setFrame(getItemType().getContext());
    }

    public void disposeWizard() {
        // Resets the cached dialog but keeps the reference, so the next prepareWizard reuses it.
        if (mediaWizard != null) mediaWizard.reset();
    }
}
