/*
 * Shows a bordered, greyed hint label and accepts dragged files, passing a single dropped file to
 * the welcome page's loadConfigFile.
 */
package com.launcher.config.ui;

import com.quavofen.page.WelcomePage;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

/**
 * An area on the welcome page that opens a configuration file dropped onto it.
 */
public class DropPanel extends JPanel {

    public DropPanel(final WelcomePage page) {
        super(new BorderLayout());
        JLabel label = new JLabel("Drop a configuration file here to open it", SwingConstants.CENTER);
        label.setEnabled(false);
        add(label, BorderLayout.CENTER);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(15, 15, 15, 15)));
        setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferSupport support) {
                // Only file lists are accepted, so dragged text or images are refused.
                return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
            }

            @Override
            public boolean importData(TransferSupport support) {
                // The flavor is checked again here, so a transfer of another flavor returns false
                // instead of reaching the cast below.
                if (!canImport(support)) {
                    return false;
                }
                try {
                    List<?> files = (List<?>)support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    // An empty list or two or more files are refused rather than opening one of
                    // them.
                    if (files.size() != 1) {
                        return false;
                    }
                    page.loadConfigFile((File)files.get(0));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }
}
