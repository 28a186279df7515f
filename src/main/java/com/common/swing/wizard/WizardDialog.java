/*
 * Modal wizard that keeps three parallel lists: keys, titles and screens, all matched by index,
 * with each key doubling as the card name. The constructor calls the registration and creation
 * hooks first, then fills the step list from the titles. showFor starts at the first key and
 * blocks until the dialog is hidden. navigateTo is the single place that moves currentIndex,
 * switches the card, repaints the list and notifies the listener interfaces the subclass
 * implements. The screens query hasPreviousScreen and call back into showNextScreen,
 * showPreviousScreen and cancelWizard.
 */
package com.common.swing.wizard;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.ui.core.wizard.WizardPageListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A modal wizard with a list of its screens on the left and the current screen on the right. The
 * subclass registers the screens in registerScreens (or registerSteps) with addStep and creates
 * them in createScreens (or createPages) with addPage, in the same order. When a screen is shown,
 * the subclass is told through WizardScreenListener or WizardPageListener if it implements them.
 */
public class WizardDialog extends JDialog {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private final List<WizardScreen> screens = new ArrayList<WizardScreen>();
    private final JList stepList = new JList();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    /**
     * Stays -1 until the first navigateTo; the close handler and the renderer rely on that value.
     */
    private int currentIndex = -1;

    public WizardDialog(Window owner, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        // Closing is routed through the listener below, so the current screen's confirmQuit
        // decides whether the wizard closes.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (currentIndex >= 0) {
                    screens.get(currentIndex).confirmQuit();
                } else {
                    cancelWizard();
                }
            }
        });
        // Called from this constructor, so fields that a subclass assigns in its own constructor
        // are still unassigned while these hooks run.
        registerScreens();
        createScreens();
        // Uses the titles as they are at this moment; steps added after construction do not appear
        // in the list.
        stepList.setListData(titles.toArray());
        stepList.setFocusable(false);
        stepList.setCellRenderer(new StepRenderer());
        stepList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = stepList.locationToIndex(e.getPoint());
                // Only earlier steps can be clicked. On the third step (index 2), rows 0 and 1
                // navigate if they are navigable, and the current or later rows do nothing.
                if (index >= 0 && index < currentIndex && isNavigable(keys.get(index))) {
                    navigateTo(keys.get(index));
                }
            }
        });
        JScrollPane stepScrollPane = new JScrollPane(stepList);
        stepScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        stepScrollPane.setPreferredSize(new java.awt.Dimension(190, 100));
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(stepScrollPane, BorderLayout.WEST);
        contentPanel.add(cardPanel, BorderLayout.CENTER);
        setContentPane(contentPanel);
        setSize(650, 450);
    }

    protected void registerScreens() {
        registerSteps();
    }

    protected void registerSteps() {
    }

    protected void createScreens() {
        createPages();
    }

    protected void createPages() {
    }

    /**
     * True if the user may return to the screen with the Back button or the screen list.
     */
    protected boolean isNavigable(String screenId) {
        return true;
    }

    public void addStep(String key, String title) {
        keys.add(key);
        titles.add(title);
    }

    /**
     * Adds the screen for the next step added with addStep.
     */
    public void addPage(WizardScreen screen) {
        // Pairs the nth page with the nth key from addStep, so pages must be added after their
        // steps and in the same order. An extra page has no key and throws.
        cardPanel.add(screen, keys.get(screens.size()));
        screens.add(screen);
    }

    public Component getDialogParent() {
        return this;
    }

    /**
     * Shows the wizard from its first screen over a frame and waits until it is closed.
     */
    public void addFrame(FrameWindow frame) {
        showFor(frame);
    }

    public void addDialog(DialogWindow dialog) {
        showFor(dialog);
    }

    private void showFor(Window window) {
        // Always starts at the first step and fails if no step was registered. Because the dialog
        // is modal, setVisible returns only once it is hidden.
        navigateTo(keys.get(0));
        setLocationRelativeTo(window);
        setVisible(true);
    }

    public void navigateTo(String key) {
        // An unknown key gives -1. CardLayout then keeps the current card, but the listeners are
        // still notified.
        int index = keys.indexOf(key);
        currentIndex = index;
        cardLayout.show(cardPanel, key);
        stepList.repaint();
        // When the subclass implements both interfaces, WizardScreenListener is notified before
        // WizardPageListener.
        if (this instanceof WizardScreenListener) {
            ((WizardScreenListener)this).activateScreen(key);
        }
        if (this instanceof WizardPageListener) {
            ((WizardPageListener)this).showPage(key);
        }
    }

    public void showNextScreen() {
        // On the last step this does nothing.
        if (currentIndex + 1 < keys.size()) {
            navigateTo(keys.get(currentIndex + 1));
        }
    }

    public void showPreviousScreen() {
        // Skips steps that are not navigable. From index 3 with index 2 blocked, it goes to index
        // 1; if none qualifies, nothing happens.
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (isNavigable(keys.get(i))) {
                navigateTo(keys.get(i));
                return;
            }
        }
    }

    boolean hasPreviousScreen() {
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (isNavigable(keys.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the wizard.
     */
    public void cancelWizard() {
        // Hiding the dialog ends the modal wait in showFor.
        setVisible(false);
    }

    private class StepRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Passing false for selection and focus suppresses the list highlight. The current
            // step is marked by bold type instead, and later steps are greyed out.
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, false, false);
            label.setFont(label.getFont().deriveFont(index == currentIndex ? Font.BOLD : Font.PLAIN));
            label.setEnabled(index <= currentIndex);
            return label;
        }
    }
}
