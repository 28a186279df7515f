package com.install4j.gui.views.media;

import com.install4j.gui.views.media2.BundledJrePage;
import com.install4j.gui.views.media2.SubdirectoryPage;

/**
 * Base of the archive media types. Besides the common steps it has a main options page for the
 * top-level directory and a bundled JRE page.
 */
public abstract class MediaChild extends MediaPlatform {
    private SubdirectoryPage mainOptionsPage;
    private BundledJrePage dataFilesPage;

    protected MediaChild(String title) {
        super(title);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        mainOptionsPage = createOptionPanel(wizard);
        dataFilesPage = new BundledJrePage(wizard, getPlatformKey());
    }

    /**
     * Hook for media types with more options on the main page.
     */
    protected SubdirectoryPage createOptionPanel(MediaWizardDialog wizard) {
        return new SubdirectoryPage(wizard);
    }

    /**
     * The operating system of the JRE bundles offered on the bundled JRE page; null for Unix.
     */
    protected String getPlatformKey() {
        return null;
    }

    protected String getDescription() {
        return null;
    }

    protected SubdirectoryPage getMainOptionsPage() {
        return mainOptionsPage;
    }

    protected BundledJrePage getDataFilesPage() {
        return dataFilesPage;
    }
}
