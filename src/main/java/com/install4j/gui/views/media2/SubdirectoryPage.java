/*
 * Reuses the installer options step, but its hint asks for a plain top-level extraction directory
 * name without slashes instead of an installation directory.
 */
package com.install4j.gui.views.media2;

import com.install4j.gui.views.media.MediaWizardDialog;

public class SubdirectoryPage extends InstallerOptionsPage {
    public SubdirectoryPage(MediaWizardDialog dialog) {
        super(dialog);
    }

    @Override
    protected String getDirectoryHint() {
        return "Please enter the top-level directory to which the application will be extracted. " +
                "Please enter a simple directory name without slashes or backslashes. ";
    }
}
