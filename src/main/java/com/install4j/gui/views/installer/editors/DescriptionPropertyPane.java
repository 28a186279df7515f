/*
 * A JIDE property pane around a BeanPropertyTable whose description area is an HTML label.
 * Descriptions are forced into HTML. On reset, the description comes from the bean descriptor of
 * the panel's current target. Activated links open through Util.showUrl. Once the label lands in a
 * viewport, its scroll pane is made transparent and tinted with the tab background.
 */
package com.install4j.gui.views.installer.editors;

import com.common.swing.component.LabelledField;
import com.common.ui.swing.HtmlLabel;
import com.install4j.api.Util;
import com.install4j.config.beans.BeanConfig;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DescriptionPropertyPane extends PropertyPane {

    public DescriptionPropertyPane(BeanPropertyTable propertyTable) {
        super(propertyTable);
    }

    protected JComponent createToolBar() {
        // An empty panel stands in for the toolbar, so no toolbar buttons appear.
        return new JPanel();
    }

    /**
     * Commits any edit in progress. It returns false only when the cell editor refuses to stop,
     * and true when nothing is being edited.
     */
    public boolean stopEditing() {
        final CellEditor cellEditor = getPropertyTable().getCellEditor();
        if (cellEditor != null) {
            return cellEditor.stopCellEditing();
        } else {
            return true;
        }
    }

    @Override
    protected Component createPropertyTablePanel(PropertyTable propertyTable) {
        final JScrollPane jScrollPane = (JScrollPane)super.createPropertyTablePanel(propertyTable);
        LabelledField.configureScrollPane(jScrollPane);
        return jScrollPane;
    }

    protected JComponent createDescriptionArea() {
        final HtmlLabel htmlLabel = new HtmlLabel();

        htmlLabel.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // Only activated links open; entered and exited events are ignored.
                    Util.showUrl(e.getURL());
                }
            }
        });

        htmlLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        htmlLabel.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // The viewport and scroll pane don't exist yet when the label is built. Styling
                // therefore waits until the label's parent becomes a viewport whose view is this
                // label.
                if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                    final Component parent = e.getChangedParent();
                    if (parent instanceof JViewport && ((JViewport)parent).getView() == htmlLabel) {
                        final JScrollPane jScrollPane = (JScrollPane)parent.getParent();
                        jScrollPane.setOpaque(false);
                        ((JViewport)parent).setOpaque(false);
                        // As in BeanPropertyTable, the tab background applies only on a tab and
                        // when the color is not black.
                        if (((BeanPropertyTable)getPropertyTable()).hasTabAncestor() && LabelledField.hasTabBackground()) {
                            final Color bg = LabelledField.getTabBackgroundColor();
                            if (!bg.equals(Color.BLACK)) {
                                jScrollPane.setBackground(bg);
                            }
                        }
                    }
                }
            }
        });
        return htmlLabel;
    }

    @Override
    protected void updateDescription(String displayName, String description) {
        // A description without the prefix gets one so the label renders it as HTML: "Sets the
        // <b>name</b>" becomes "<html>Sets the <b>name</b>".
        if (!description.startsWith("<html>")) {
            description = "<html>" + description;
        }
        super.updateDescription(displayName, description);
    }

    @Override
    public void resetDescription() {
        // With no target, the base reset runs. With a target that has no BeanInfo, the current
        // description stays as it is.
        final BeanConfig beanConfig = ((BeanPropertyTable)getPropertyTable()).getBeanPanel().getTarget();
        if (beanConfig == null) {
            super.resetDescription();
        } else {
            final BeanInfo beanInfo = beanConfig.getBeanInfo();
            if (beanInfo != null) {
                final BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
                updateDescription(beanDescriptor.getDisplayName(), beanDescriptor.getShortDescription());
            }
        }
    }
}
