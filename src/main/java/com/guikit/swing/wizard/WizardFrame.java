package com.guikit.swing.wizard;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A modal wizard that runs through its pages in a fixed order, with the list of the page titles on
 * the left. The subclass registers the titles in registerPageTitles and creates the pages in
 * createPages, in the same order. The shown page is reported through WizardListener if the
 * subclass implements it.
 */
public class WizardFrame extends JDialog {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private final JList titleList = new JList();
    private int pageCount;
    private int currentIndex = -1;

    public WizardFrame(Window owner, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        registerPageTitles();
        createPages();
        titleList.setListData(titles.toArray());
        titleList.setFocusable(false);
        titleList.setCellRenderer(new TitleRenderer());
        JScrollPane titleScrollPane = new JScrollPane(titleList);
        titleScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        titleScrollPane.setPreferredSize(new java.awt.Dimension(180, 100));
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(titleScrollPane, BorderLayout.WEST);
        contentPanel.add(cardPanel, BorderLayout.CENTER);
        setContentPane(contentPanel);
        setSize(650, 450);
    }

    protected void registerPageTitles() {
    }

    protected void createPages() {
    }

    /**
     * True if the user may go back from the page with the key.
     */
    protected boolean canGoBack(String currentKey) {
        return true;
    }

    public void registerPageTitle(String key, String title) {
        keys.add(key);
        titles.add(title);
    }

    /**
     * Adds the page for the next key registered with registerPageTitle.
     */
    public void addPage(JComponent page) {
        cardPanel.add(page, keys.get(pageCount++));
    }

    public Window getWindow() {
        return this;
    }

    public void addFrame(FrameWindow frame) {
        showFor(frame);
    }

    public void addDialog(DialogWindow dialog) {
        showFor(dialog);
    }

    private void showFor(Window window) {
        showPage(0);
        setLocationRelativeTo(window);
        setVisible(true);
    }

    public void goNext() {
        if (currentIndex + 1 < keys.size()) {
            showPage(currentIndex + 1);
        }
    }

    public void goBack() {
        if (currentIndex > 0) {
            showPage(currentIndex - 1);
        }
    }

    /**
     * The Back button: goes back only where canGoBack allows it.
     */
    void onBack() {
        if (canGoBack(keys.get(currentIndex))) {
            goBack();
        }
    }

    /**
     * Closes the wizard.
     */
    public void onCancel() {
        setVisible(false);
    }

    private void showPage(int index) {
        currentIndex = index;
        String key = keys.get(index);
        cardLayout.show(cardPanel, key);
        titleList.repaint();
        if (this instanceof WizardListener) {
            ((WizardListener)this).navigateTo(key);
        }
    }

    private class TitleRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, false, false);
            label.setFont(label.getFont().deriveFont(index == currentIndex ? Font.BOLD : Font.PLAIN));
            label.setEnabled(index <= currentIndex);
            return label;
        }
    }
}
