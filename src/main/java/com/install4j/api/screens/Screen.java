package com.install4j.api.screens;

import com.install4j.api.beans.Bean;

import javax.swing.JComponent;

/**
 * A screen of an installer or uninstaller wizard. The envelope around it shows the title and
 * subtitle in its header and the component returned by createComponent in its content area.
 */
public interface Screen extends Bean {

    JComponent createComponent();

    String getTitle();

    String getSubTitle();

    /**
     * Whether the component fills the available height of the content area.
     */
    boolean isFillVertical();

    /**
     * Whether the component fills the available width of the content area.
     */
    boolean isFillHorizontal();

    /**
     * Called when the user clicks the next button. Returning false stays on the screen.
     */
    boolean next();

    /**
     * Called when the user clicks the previous button. Returning false stays on the screen.
     */
    boolean previous();

    boolean isPreviousVisible();

    boolean isNextVisible();

    boolean isCancelVisible();
}
