package com.common.gui.swing;

import com.base.util.swing.WindowSupport;
import com.shared.core.swing.FrameWindow;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;

/**
 * Base class of all dialogs. The initial size comes from the size hooks; -1 for a dimension means
 * the packed size. Sizes are remembered per key when the user resizes a dialog.
 * <p>
 * Size hooks that share a role delegate to each other in a chain, so a subclass overrides any one
 * of them.
 */
public class DialogWindow extends JDialog {

    public DialogWindow(FrameWindow owner) {
        super(owner);
    }

    public DialogWindow(DialogWindow owner) {
        super(owner);
    }

    protected int getDefaultWidth() {
        return getPreferredWidth();
    }

    protected int getPreferredWidth() {
        return getDialogWidth();
    }

    protected int getDialogWidth() {
        return getFrameWidth();
    }

    protected int getFrameWidth() {
        return getMinimumWidth();
    }

    protected int getMinimumWidth() {
        return getInitialWidth();
    }

    protected int getInitialWidth() {
        return -1;
    }

    protected int getDefaultHeight() {
        return getPreferredHeight();
    }

    protected int getPreferredHeight() {
        return getDialogHeight();
    }

    protected int getDialogHeight() {
        return getFrameHeight();
    }

    protected int getFrameHeight() {
        return getMinimumHeight();
    }

    protected int getMinimumHeight() {
        return getInitialHeight();
    }

    protected int getInitialHeight() {
        return -1;
    }

    /**
     * If true, the dialog cannot be resized and its size is not remembered.
     */
    protected boolean isSizeFixed() {
        return false;
    }

    /**
     * If true, the default width and height are the size of the content pane rather than of the
     * whole window.
     */
    protected boolean isFrameSizeClientArea() {
        return false;
    }

    /**
     * The key under which the size of this dialog is remembered.
     */
    protected String getKey() {
        return getPersistenceKey();
    }

    protected String getPersistenceKey() {
        return getDialogId();
    }

    protected String getDialogId() {
        return getClass().getName();
    }

    /**
     * Computes the bounds for showing the dialog: the remembered size if there is one, otherwise
     * the default size, centered over the owner.
     */
    public Rectangle getDialogBounds() {
        setResizable(!isSizeFixed());
        int width = getDefaultWidth();
        int height = getDefaultHeight();
        if (width < 0 || height < 0 || isFrameSizeClientArea()) {
            pack();
        }
        if (isFrameSizeClientArea()) {
            Insets insets = getInsets();
            int extraWidth = insets.left + insets.right;
            int extraHeight = insets.top + insets.bottom;
            if (getJMenuBar() != null) {
                extraHeight += getJMenuBar().getPreferredSize().height;
            }
            if (width >= 0) {
                width += extraWidth;
            }
            if (height >= 0) {
                height += extraHeight;
            }
        }
        if (width < 0) {
            width = getWidth();
        }
        if (height < 0) {
            height = getHeight();
        }
        if (!isSizeFixed()) {
            Rectangle stored = WindowSupport.getStoredBounds(getKey());
            if (stored != null) {
                width = stored.width;
                height = stored.height;
            }
        }
        return WindowSupport.center(getOwner(), width, height);
    }

    /**
     * A dialog that has not set its bounds by the time it is first shown gets getDialogBounds.
     */
    @Override
    public void setVisible(boolean visible) {
        if (!visible && isVisible()) {
            storeSize();
        } else if (visible && getWidth() == 0) {
            setBounds(getDialogBounds());
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        if (isVisible()) {
            storeSize();
        }
        super.dispose();
    }

    private void storeSize() {
        if (!isSizeFixed()) {
            WindowSupport.storeBounds(getKey(), getBounds());
        }
    }
}
