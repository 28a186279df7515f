/*
 * Supplies a media wizard step with no settings of its own. It points the user to the
 * customization sub-steps, through a button or through the index on the left. The UI is built in
 * createComponents and createContentPanel on top of the MediaOption base, and getSubStepListTitle
 * supplies the heading for the sub-step list.
 */
package com.install4j.gui.views.media2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CustomizePage extends MediaOption {
    private static final String pageId = CustomizePage.class.getName();
    private static final String helpKey = "install4j.steps.media.steps.customize";

    private JButton categoryButton;

    public CustomizePage(MediaWizardDialog dialog) {
        super(dialog, pageId);
        initStep();
    }

    @Override
    public String getOptionName() {
        return "Customize project defaults";
    }

    @Override
    protected String getDescription() {
        return "Customize project default settings";
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The button comes from the base class's createButton with this page's id; only its label
        // is set here.
        categoryButton = createButton(pageId);
        categoryButton.setText("Choose a Customization Category");
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
        panel.add(new TextBlock("Several project defaults can be customized for this media file in by clicking on the \"Choose a " +
                "customization category\" button below or choosing a sub-step in the index on the left side.\n\n"), "growx");
        panel.add(categoryButton);
        return panel;
    }

    /**
     * Heading shown above the list of sub-steps.
     */
    @Override
    public String getSubStepListTitle() {
        return "Customization categories:";
    }
}
