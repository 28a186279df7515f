package com.shared.base.swing.transfer;

import com.toolkit.swing.action.clipboard.CopyIcons;
import com.toolkit.swing.action.clipboard.PasteIcons;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Transfer handler for one component with cut, copy and paste actions that work through the
 * system clipboard. Dragged data is also put on the system clipboard, so that drops and pastes
 * are imported the same way.
 */
public abstract class BaseTransferHandler extends TransferHandler {

    private boolean transferring;
    private Action cutAction;
    private Action copyAction;
    private Action pasteAction;

    protected BaseTransferHandler() {
        int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        cutAction = new AbstractAction("Cut") {
            public void actionPerformed(ActionEvent e) {
                exportToClipboard(getTargetComponent(), getClipboard(), MOVE);
            }
        };
        cutAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, shortcutMask));
        copyAction = new AbstractAction("Copy", CopyIcons.SMALL_ICON) {
            public void actionPerformed(ActionEvent e) {
                exportToClipboard(getTargetComponent(), getClipboard(), COPY);
            }
        };
        copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutMask));
        pasteAction = new AbstractAction("Paste", PasteIcons.SMALL_ICON) {
            public void actionPerformed(ActionEvent e) {
                JComponent target = getTargetComponent();
                TransferSupport support = new TransferSupport(target, getClipboard().getContents(null));
                if (canImport(support)) {
                    importData(support);
                }
            }
        };
        pasteAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, shortcutMask));
    }

    /**
     * The component whose data is transferred.
     */
    protected abstract JComponent getTargetComponent();

    /**
     * The flavor of the transferred data.
     */
    protected abstract DataFlavor getDataFlavor();

    /**
     * All flavors that can be imported. By default only the flavor of the transferred data.
     */
    protected DataFlavor[] getDataFlavors() {
        return new DataFlavor[] {getDataFlavor()};
    }

    private Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Sets this handler on the target component, enables dragging and binds the cut, copy and
     * paste keys in the binding component.
     */
    public void install(JComponent bindingComponent) {
        getTargetComponent().setTransferHandler(this);
        setExportDragging(true);
        bind(bindingComponent, "cut", cutAction);
        bind(bindingComponent, "copy", copyAction);
        bind(bindingComponent, "paste", pasteAction);
        updateActions();
    }

    private void bind(JComponent component, String name, Action action) {
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put((KeyStroke)action.getValue(Action.ACCELERATOR_KEY), name);
        component.getActionMap().put(name, action);
    }

    /**
     * Enables or disables starting drags in the target component.
     */
    protected void setExportDragging(boolean exportDragging) {
        JComponent target = getTargetComponent();
        if (target instanceof JTable) {
            ((JTable)target).setDragEnabled(exportDragging);
        } else if (target instanceof JTree) {
            ((JTree)target).setDragEnabled(exportDragging);
        }
    }

    public Action getCutTransferAction() {
        return cutAction;
    }

    public Action getCopyTransferAction() {
        return copyAction;
    }

    public Action getPasteTransferAction() {
        return pasteAction;
    }

    /**
     * Enables the paste action if the clipboard holds importable data.
     */
    public void updateActions() {
        boolean available = false;
        try {
            for (DataFlavor flavor : getDataFlavors()) {
                if (getClipboard().isDataFlavorAvailable(flavor)) {
                    available = true;
                }
            }
        } catch (IllegalStateException e) {
            // the clipboard is busy
        }
        pasteAction.setEnabled(available);
    }

    /**
     * True while data is being exported by a drag or to the clipboard.
     */
    public boolean isTransferring() {
        return transferring;
    }

    /**
     * Ends an export; called by subclasses from exportDone.
     */
    protected void finishExport() {
        transferring = false;
        updateActions();
    }

    /**
     * Returns true if the transfer offers one of the importable flavors.
     */
    protected boolean isImportable(TransferSupport support) {
        for (DataFlavor flavor : getDataFlavors()) {
            if (support.isDataFlavorSupported(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        transferring = true;
        Transferable transferable = createTransferable(comp);
        if (transferable != null) {
            getClipboard().setContents(transferable, null);
        }
        super.exportAsDrag(comp, e, action);
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        transferring = true;
        super.exportToClipboard(comp, clip, action);
    }
}
