package com.shared.core.swing;

import com.base.util.swing.WindowSupport;

import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * Base class of the main windows. The bounds are remembered per frame id.
 */
public class FrameWindow extends JFrame {
    private static FrameWindow emptyFrame;

    public FrameWindow() {
    }

    /**
     * A frame that is never shown, for use as a dialog owner when no real frame is at hand.
     */
    public static synchronized FrameWindow empty() {
        if (emptyFrame == null) {
            emptyFrame = new FrameWindow();
        }
        return emptyFrame;
    }

    protected int getDefaultWidth() {
        return 800;
    }

    protected int getDefaultHeight() {
        return 600;
    }

    /**
     * The key under which the bounds of this frame are remembered.
     */
    protected String getFrameId() {
        return getClass().getName();
    }

    /**
     * With restore set, the remembered bounds are used if there are any. Otherwise the frame gets
     * its default size, centered on the screen.
     */
    public Rectangle getDefaultBounds(boolean restore) {
        if (restore) {
            Rectangle stored = WindowSupport.getStoredBounds(getFrameId());
            if (stored != null) {
                return WindowSupport.fitToScreen(stored);
            }
        }
        return WindowSupport.center(null, getDefaultWidth(), getDefaultHeight());
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible && isVisible()) {
            storeBounds();
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        if (isVisible()) {
            storeBounds();
        }
        super.dispose();
    }

    private void storeBounds() {
        if ((getExtendedState() & MAXIMIZED_BOTH) == 0) {
            WindowSupport.storeBounds(getFrameId(), getBounds());
        }
    }
}
