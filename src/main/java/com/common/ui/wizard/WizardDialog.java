package com.common.ui.wizard;

import com.shared.lib.wizard.WizardCallback;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A modal wizard: a list of steps on the left and the page of the current step on the right. The
 * pages are WizardSteps, which carry their own buttons.
 * <p>
 * The subclass defines the steps in defineSteps (or refreshContent), called by updateSteps. While
 * the wizard is in its initial state (setPlatformOnly), only the first step is listed, followed by
 * a placeholder; Next on the first step then shows the key "defineRest", on which the subclass
 * defines the remaining steps and moves on. Shown steps are reported to PageListener or
 * WizardCallback if the subclass implements them.
 * <p>
 * Hooks with the same role delegate to each other, so a subclass overrides any one of them.
 */
public class WizardDialog extends JDialog {
    public static final String DEFINE_REST = "defineRest";

    private final List<Step> steps = new ArrayList<Step>();
    private final Map<String, WizardStep> panels = new HashMap<String, WizardStep>();
    private final DefaultListModel stepListModel = new DefaultListModel();
    private final JList stepList = new JList(stepListModel);
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private boolean platformOnly = true;
    private String currentStep = "";
    private boolean setupFinished;
    private Window frame;
    private WizardStep firstPanel;

    public WizardDialog(Window owner, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWizard();
            }
        });
        setupComponents();
    }

    // layout hooks

    protected void setupComponents() {
        initLayout();
    }

    protected void initLayout() {
        stepList.setCellRenderer(new StepRenderer());
        stepList.setFocusable(false);
        stepList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = stepList.locationToIndex(e.getPoint());
                if (index >= 0) {
                    Step step = (Step)stepListModel.get(index);
                    if ((step.visited || isNextEnabled()) && isStepEnabled(step.key) && !step.key.equals(DEFINE_REST)) {
                        showStep(step.key);
                    }
                }
            }
        });
        JPanel sidePanel = new JPanel(new BorderLayout());
        sidePanel.add(new JScrollPane(stepList), BorderLayout.CENTER);
        JComponent extraComponent = getExtraComponent();
        if (extraComponent != null) {
            sidePanel.add(extraComponent, BorderLayout.SOUTH);
        }
        sidePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        sidePanel.setPreferredSize(new java.awt.Dimension(200, 100));
        sidePanel.setVisible(isStepListVisible());
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(sidePanel, BorderLayout.WEST);
        contentPanel.add(cardPanel, BorderLayout.CENTER);
        setContentPane(contentPanel);
        setSize(getWizardWidth(), getWizardHeight());
    }

    protected int getWizardWidth() {
        return 700;
    }

    protected int getWizardHeight() {
        return 500;
    }

    protected boolean isStepListVisible() {
        return true;
    }

    protected JComponent getExtraComponent() {
        return createExtraPanel();
    }

    protected JComponent createExtraPanel() {
        return null;
    }

    /**
     * Called before the wizard is shown for the first time.
     */
    protected void finishSetup() {
        onShow();
    }

    protected void onShow() {
    }

    protected boolean isStepEnabled(String name) {
        return isPageEnabled(name);
    }

    protected boolean isPageEnabled(String key) {
        return true;
    }

    /**
     * True if steps not reached yet with Next can be selected in the step list.
     */
    protected boolean isNextEnabled() {
        return false;
    }

    // step definition

    /**
     * Defines the steps with addRootStep, addTopLevelStep and addChildStep, and binds the pages
     * with bindPanel.
     */
    protected void defineSteps() {
        refreshContent();
    }

    protected void refreshContent() {
    }

    public void addRootStep(String key, String title) {
        steps.add(new Step(key, title, null));
    }

    public void addTopLevelStep(String parentKey, String key, String title) {
        steps.add(new Step(key, title, parentKey));
    }

    /**
     * Adds a sub-step; without a parent key it is listed below the last top-level step.
     */
    public void addChildStep(String key, String title, String parentKey) {
        if (parentKey == null) {
            for (int i = steps.size() - 1; i >= 0 && parentKey == null; i--) {
                if (steps.get(i).parentKey == null) {
                    parentKey = steps.get(i).key;
                }
            }
        }
        steps.add(new Step(key, title, parentKey));
    }

    /**
     * Adds the page of a step to the wizard.
     */
    public void registerPanel(WizardStep step) {
        if (firstPanel == null) {
            firstPanel = step;
        }
        if (step.getComponent().getParent() != cardPanel) {
            cardPanel.add(step.getComponent(), step.getName());
        }
    }

    /**
     * Names the page that is shown for a step key.
     */
    public void bindPanel(WizardStep step, String key) {
        panels.put(key, step);
    }

    /**
     * The pages of the sub-steps of the step with the given key.
     */
    public List<WizardStep> getPages(String key) {
        List<WizardStep> pages = new ArrayList<WizardStep>();
        for (Step step : steps) {
            WizardStep page = panels.get(step.key);
            if (key.equals(step.parentKey) && page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    public void setPlatformOnly(boolean platformOnly) {
        this.platformOnly = platformOnly;
    }

    public boolean isPlatformOnly() {
        return platformOnly;
    }

    /**
     * Defines the steps again and updates the step list.
     */
    public void updateSteps() {
        List<String> visited = new ArrayList<String>();
        for (Step step : steps) {
            if (step.visited) {
                visited.add(step.key);
            }
        }
        steps.clear();
        defineSteps();
        if (platformOnly && !steps.isEmpty()) {
            Step first = steps.get(0);
            steps.clear();
            steps.add(first);
            steps.add(new Step(DEFINE_REST, "...", null));
        }
        stepListModel.clear();
        for (Step step : steps) {
            step.visited = visited.contains(step.key);
            stepListModel.addElement(step);
        }
        fireChanged();
    }

    /**
     * Forgets which steps have been visited.
     */
    public void resetWizard() {
        for (Step step : steps) {
            step.visited = false;
        }
        currentStep = "";
        fireChanged();
    }

    /**
     * Repaints the step list after the state of the steps changed.
     */
    public void fireChanged() {
        stepList.repaint();
    }

    public void setWizardTitle(String title) {
        setTitle(title);
    }

    /**
     * Makes a step selectable in the step list, as if it had been visited.
     */
    public void markVisited(String key) {
        Step step = findStep(key);
        if (step != null) {
            step.visited = true;
            fireChanged();
        }
    }

    // navigation

    public String getCurrentStep() {
        return currentStep;
    }

    /**
     * Shows the page of the step and reports the step to the listener. For a WizardCallback, the
     * values of the step are loaded after onStepChanged.
     */
    public void showStep(String key) {
        if (!key.equals(DEFINE_REST)) {
            currentStep = key;
            Step step = findStep(key);
            if (step != null) {
                step.visited = true;
            }
            WizardStep panel = panels.get(key);
            if (panel == null && !steps.isEmpty() && steps.get(0).key.equals(key)) {
                // the first step shows the page that was registered first
                panel = firstPanel;
            }
            if (panel != null) {
                cardLayout.show(cardPanel, panel.getName());
                panel.refresh();
            }
            fireChanged();
        }
        if (this instanceof PageListener) {
            ((PageListener)this).selectPart(key);
        }
        if (this instanceof WizardCallback) {
            ((WizardCallback)this).onStepChanged(key);
            // the callback refreshes the page of the step, which may clear it; its values are loaded after that.
            // The first step's page has no key and is loaded once when the wizard is set up, so that
            // going Back to it keeps what the user may still change there.
            WizardStep panel = panels.get(key);
            if (panel != null) {
                panel.loadValues();
            }
        }
    }

    public void goToNextStep() {
        int index = indexOf(currentStep);
        for (int i = index + 1; i < steps.size(); i++) {
            if (isStepEnabled(steps.get(i).key)) {
                showStep(steps.get(i).key);
                return;
            }
        }
    }

    public void goToPreviousStep() {
        int index = indexOf(currentStep);
        for (int i = index - 1; i >= 0; i--) {
            if (isStepEnabled(steps.get(i).key)) {
                showStep(steps.get(i).key);
                return;
            }
        }
    }

    /**
     * Closes the wizard. Subclasses may ask the user first and not call this.
     */
    public synchronized void closeWizard() {
        discard();
    }

    public synchronized void discard() {
        setVisible(false);
    }

    /**
     * Shows the wizard over the given window. The wizard is modal, so this returns when it has
     * been closed.
     */
    public void setFrame(Window frame) {
        this.frame = frame;
        setVisible(true);
    }

    /**
     * The parent of the dialogs that are opened from the wizard.
     */
    public Component getDialogParent() {
        return this;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (!setupFinished) {
                setupFinished = true;
                finishSetup();
            }
            setLocationRelativeTo(frame != null ? frame : getOwner());
        }
        super.setVisible(visible);
    }

    private int indexOf(String key) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private Step findStep(String key) {
        int index = indexOf(key);
        return index < 0 ? null : steps.get(index);
    }

    private static class Step {
        private final String key;
        private final String title;
        private final String parentKey;
        private boolean visited;

        private Step(String key, String title, String parentKey) {
            this.key = key;
            this.title = title;
            this.parentKey = parentKey;
        }
    }

    private class StepRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Step step = (Step)value;
            JLabel label = (JLabel)super.getListCellRendererComponent(list, step.title, index, false, false);
            label.setBorder(BorderFactory.createEmptyBorder(2, step.parentKey != null ? 20 : 4, 2, 4));
            label.setFont(label.getFont().deriveFont(step.key.equals(currentStep) ? Font.BOLD : Font.PLAIN));
            label.setEnabled(isStepEnabled(step.key) && (step.visited || step.key.equals(currentStep)));
            return label;
        }
    }
}
