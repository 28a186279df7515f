/*
 * Callback that receives the chosen button, or null when the choice is cancelled.
 */
package com.ui.choice;

public interface SelectionListener
{
    void onSelected(CommandLinkButton button);
}
