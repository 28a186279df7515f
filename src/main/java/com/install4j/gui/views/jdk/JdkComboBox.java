/*
 * Combo box whose items are a "[Select one]" placeholder, each JdkConfig from CommonSettings, and
 * optionally a bare String for a name that matches no configured JDK. selectJdkByName rebuilds the
 * whole model from the current settings on every call. getSelectedText and getSelectedJdkConfig
 * read the choice back by item type. The inner renderer styles each of the three item kinds
 * differently.
 */
package com.install4j.gui.views.jdk;

import com.common.ui.util.Platform;
import com.install4j.config.CommonSettings;
import com.install4j.config.components.JdkConfig;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JdkComboBox extends JComboBox {
    /**
     * Identity sentinel for the placeholder row; the renderer recognises it by == and
     * getSelectedText maps it to "".
     */
    private static final Object SELECT_PLACEHOLDER = new Object();
    private static final Color DETAIL_COLOR = new Color(128, 128, 128);
    private static final Color ERROR_COLOR = new Color(255, 0, 0);

    public JdkComboBox() {
        JdkComboRenderer renderer = new JdkComboRenderer();
        setRenderer(renderer);
    }

    /**
     * Example: configured labels "JDK 1.8" and "JDK 11" with the name "JDK 17" give the model
     * [placeholder, JDK 1.8, JDK 11, "JDK 17"] with the String selected. If two labels match, the
     * last one wins. When nothing matches, jdkName must be non-null because its length is read.
     */
    public void selectJdkByName(String jdkName) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(SELECT_PLACEHOLDER);
        List<JdkConfig> jdks = CommonSettings.getInstance().getJdks();
        JdkConfig selectedJdk = null;
        for (JdkConfig jdk : jdks) {
            model.addElement(jdk);
            if (jdk.getLabel().equals(jdkName)) {
                selectedJdk = jdk;
            }
        }
        // An empty name selects the placeholder, while a non-empty unknown name is added so it is
        // still shown, in red as not configured.
        if (selectedJdk == null) {
            if (jdkName.length() > 0) {
                model.addElement(jdkName);
                model.setSelectedItem(jdkName);
            } else {
                model.setSelectedItem(SELECT_PLACEHOLDER);
            }
        } else {
            model.setSelectedItem(selectedJdk);
        }
        setModel(model);
    }

    public JdkConfig getSelectedJdkConfig() {
        Object selectedItem = getSelectedItem();
        if (selectedItem instanceof JdkConfig) {
            return (JdkConfig) selectedItem;
        }
        return null;
    }

    /**
     * Returns the label for a config, the text for an unknown name, and "" for the placeholder, so
     * callers can test the result's length without a null check.
     */
    public String getSelectedText() {
        Object selectedItem = getSelectedItem();
        if (selectedItem instanceof String) {
            return (String) selectedItem;
        }
        if (selectedItem instanceof JdkConfig) {
            return ((JdkConfig) selectedItem).getLabel();
        }
        return "";
    }

    private class JdkComboRenderer extends StyledListCellRenderer {
        private StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
        private ListCellRenderer defaultRenderer = new DefaultListCellRenderer();

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component listCellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // In test mode the styled label is swapped for a plain DefaultListCellRenderer that
            // shows the text just built by the styled renderer.
            return !Platform.isTestMode() ? listCellRendererComponent : defaultRenderer.getListCellRendererComponent(list, getText(), index, isSelected, cellHasFocus);
        }

        protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The renderer is reused for every cell, so leftover style ranges and builder segments
            // are cleared first.
            clearStyleRanges();
            labelBuilder.clear();
            if (value instanceof String) {
                // An unmatched name and its " [not configured]" suffix both get the error colour;
                // a config shows its label followed by its version in grey.
                Color color = enabledColor(ERROR_COLOR);
                labelBuilder.add((String) value, color);
                labelBuilder.add(" [not configured]", color);
            } else if (value instanceof JdkConfig) {
                JdkConfig jdkConfig = (JdkConfig) value;
                labelBuilder.add(jdkConfig.getLabel());
                Color color = enabledColor(DETAIL_COLOR);
                labelBuilder.add(" (", color);
                labelBuilder.add(jdkConfig.getVersion(), color);
                labelBuilder.add(")", color);
            } else if (value == SELECT_PLACEHOLDER) {
                labelBuilder.add("[Select one]");
            }
            labelBuilder.configure(this);
        }

        /**
         * When the combo is disabled, null is passed in place of the colour, so the segments get
         * no explicit red or grey.
         */
        private Color enabledColor(final Color enabledColor) {
            if (JdkComboBox.this.isEnabled()) {
                return enabledColor;
            }
            return null;
        }
    }

}
