package com.launcher.wizard.page.recent;

import com.framework.config.ConfigHistory;
import com.quavofen.page.WelcomePage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu of the recently opened config files. The first item is a disabled header; choosing a file
 * loads it in the welcome page.
 */
public class RecentFilesList extends JPopupMenu {

    private WelcomePage page;

    public RecentFilesList(WelcomePage page) {
        this.page = page;
        refresh();
    }

    /**
     * Rebuilds the items from the config history. Files that no longer exist are left out.
     */
    public void refresh() {
        removeAll();
        JMenuItem header = new JMenuItem("Recent files");
        header.setEnabled(false);
        add(header);
        List<String> files = ConfigHistory.getInstance().getFiles();
        for (final String path : files) {
            final File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            JMenuItem item = new JMenuItem(file.getName());
            item.setToolTipText(file.getAbsolutePath());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    page.loadConfigFile(file);
                }
            });
            add(item);
        }
    }
}
