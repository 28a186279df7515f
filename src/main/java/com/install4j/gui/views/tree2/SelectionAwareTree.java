/*
 * Tree that keeps the lead selection within the selected rows. The UI's lead row is then updated
 * reflectively, once the current event has been handled.
 */
package com.install4j.gui.views.tree2;

import com.shared.gui.util.tree.QuickSearchTree;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SelectionAwareTree extends QuickSearchTree {
    private Method leadRowMethod;
    private boolean leadRowUpdateFailed;

    public SelectionAwareTree(TreeModel newModel) {
        super(newModel);
    }

    @Override
    public void setLeadSelectionPath(TreePath leadPath) {
        // The lead row is moved to the nearest edge of the selection. With rows 3, 5 and 7
        // selected, a lead at row 9 becomes 7, a lead at row 1 becomes 3, and row 5 stays. A
        // hidden path has row -1, so it moves to the first selected row.
        boolean updateLeadRow = false;
        int[] selectionRows = getSelectionRows();
        if (selectionRows != null && selectionRows.length > 0) {
            Arrays.sort(selectionRows);
            int row = getRowForPath(leadPath);
            if (selectionRows[0] > row) {
                // adjust the leadPath
                row = selectionRows[0];
                updateLeadRow = true;
            } else if (selectionRows[selectionRows.length - 1] < row) {
                // adjust the leadPath
                row = selectionRows[selectionRows.length - 1];
                updateLeadRow = true;
            }
            leadPath = getPathForRow(row);
        }
        super.setLeadSelectionPath(leadPath);
        // After the first failure, leadRowUpdateFailed stops any further attempt. The Method is
        // looked up once and reused.
        if (updateLeadRow && !leadRowUpdateFailed) {
            // BasicTreeUI.updateLeadRow is not accessible, so it is invoked
            // reflectively later on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        if (leadRowMethod == null) {
                            leadRowMethod = BasicTreeUI.class.getDeclaredMethod("updateLeadRow");
                            leadRowMethod.setAccessible(true);
                        }
                        leadRowMethod.invoke(getUI());
                    } catch (Exception e) {
                        leadRowUpdateFailed = true;
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
