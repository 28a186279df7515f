package com.common.gui.components;

import com.jidesoft.swing.StyledLabel;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * A list cell renderer made of several components in a panel.
 */
public abstract class CellPanel extends JPanel implements ListCellRenderer {

    /**
     * A styled label for cell renderers. Disabled labels paint their text against the disabled
     * background, so that the disabled look fits the row it is shown in.
     */
    public static class CellLabel extends StyledLabel {
        private Color disabledBackground;

        public CellLabel() {
        }

        public void setDisabledBackground(Color disabledBackground) {
            this.disabledBackground = disabledBackground;
        }

        @Override
        public Color getBackground() {
            if (!isEnabled() && disabledBackground != null) {
                return disabledBackground;
            }
            return super.getBackground();
        }
    }
}
