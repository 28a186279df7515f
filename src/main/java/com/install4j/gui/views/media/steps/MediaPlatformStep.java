/*
 * Lists every media type with its icon for a single choice when a new media file is created, and
 * locks the list on the wizard's editor when an existing one is edited. All wizards share one
 * array of media types built once by type code, and getPlatformFor finds entries in it by the code
 * that MediaPlatformFactory derives from a media set.
 */
package com.install4j.gui.views.media.steps;

import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaPlatform;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media.platforms.MediaPlatformFactory;

import java.awt.Component;
import java.io.PrintWriter;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * First step of the media wizard: the type of the media file. While an existing media file is
 * edited, its type is shown and cannot be changed.
 */
public class MediaPlatformStep extends MediaOption {
    private static final String helpKey = "install4j.steps.media.steps.platform";

    /**
     * One media type per type code, shared by all media wizards.
     */
    public static final MediaPlatform[] PLATFORMS = createPlatforms();

    private JList platformList;

    public MediaPlatformStep(MediaWizardDialog wizard) {
        super(wizard, MediaWizardDialog.PLATFORM_STEP);
        initStep();
    }

    /**
     * The shared media type that edits the media set, with the media set as its configuration.
     */
    public static MediaPlatform getPlatformFor(ArchiveConfig mediaSet) {
        int type = MediaPlatformFactory.getPlatformType(mediaSet);
        for (MediaPlatform platform : PLATFORMS) {
            if (platform.getType() == type) {
                // The shared instance's configuration is replaced on every call, so a media type
                // returned earlier now points at this media set as well.
                platform.setConfig(mediaSet);
                return platform;
            }
        }
        // Reached when the factory returns a code outside 1 to MAC_FOLDER_ARCHIVE, the range
        // createPlatforms fills; unknown configuration classes already fail inside
        // getPlatformType.
        throw new IllegalArgumentException("No media type for " + mediaSet.getClass().getName());
    }

    private static MediaPlatform[] createPlatforms() {
        // Type codes are taken to run without gaps from 1 up to MAC_FOLDER_ARCHIVE, so the array
        // length equals that last code and index i holds code i + 1; with N as that code, index 0
        // holds code 1 and index N - 1 holds code N.
        MediaPlatform[] platforms = new MediaPlatform[MediaPlatform.MAC_FOLDER_ARCHIVE];
        for (int i = 0; i < platforms.length; i++) {
            platforms[i] = MediaPlatform.create(i + 1);
        }
        return platforms;
    }

    public MediaPlatform getSelectedPlatform() {
        // Null when nothing is selected; the cast holds because the list is built from the
        // PLATFORMS array.
        return (MediaPlatform)platformList.getSelectedValue();
    }

    /**
     * The button that is pressed with the Enter key on this step.
     */
    public JButton getDefaultButton() {
        return nextButton;
    }

    @Override
    public String getOptionName() {
        return "Media file type";
    }

    @Override
    protected String getDescription() {
        return "Select the type of the media file";
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        platformList = new JList(PLATFORMS);
        platformList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The default renderer supplies the text from the media type's toString(); this override
        // only adds the icon.
        platformList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setIcon(((MediaPlatform)value).getIcon());
                return this;
            }
        });
    }

    @Override
    protected JPanel createContentPanel() {
        // One growing column with wrap puts the text and the list on separate rows, and the second
        // row grows so the list takes the spare height.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[grow]"));
        panel.add(new TextBlock("Please select the type of the media file. The type cannot be changed after the media file has been created."), "growx");
        panel.add(new JScrollPane(platformList), "grow");
        return panel;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        if (mediaSet == null) {
            platformList.setEnabled(true);
            // A selection made on an earlier visit is kept; only an empty selection falls back to
            // the first media type.
            if (platformList.getSelectedIndex() < 0) {
                platformList.setSelectedIndex(0);
            }
        } else {
            // Passing true scrolls the list so the editor's entry is visible, and disabling the
            // list afterwards keeps the user from switching the type of an existing media file.
            platformList.setSelectedValue(getWizard().getEditor(), true);
            platformList.setEnabled(false);
        }
    }

    @Override
    public boolean validateInput() {
        if (getSelectedPlatform() == null) {
            Install4JUiSetup.showMessage(getParentComponent(), "Please select a media file type.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
    }
}
