/*
 * Master-detail view that lists variables in a VariableTree and shows a VariablePropertiesPanel as
 * a card for the chosen one. addCards registers that panel under a fixed card key. showVariable
 * flips to the card, switches the editor and loads the variable. Any other selection path shows
 * the no-selection card.
 */
package com.install4j.gui.views.variables3;

import com.common.util.lang.StringJoiner;
import com.install4j.config.variables.Variable;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.MasterDetailPanel;

public abstract class VariableSelectionPanel<V extends Variable, P extends VariableTree> extends MasterDetailPanel<P> {

    private static final String SELECTION_KEY = "variableSelection";

    private VariablePropertiesPanel<V, P> variablePanel;

    protected VariableSelectionPanel(ProjectFrame context, ChangeHandler changeHandler) {
        super(context, changeHandler);
        init();
    }

    protected abstract VariablePropertiesPanel<V, P> createVariableTree();

    @Override
    public P getTree() {
        return super.getTree();
    }

    @Override
    protected void addCards() {
        super.addCards();
        variablePanel = createVariableTree();
        getCardPanel().add(variablePanel, SELECTION_KEY);
    }

    /**
     * Every entry selected through this path, whether a category or a variable, shows the
     * no-selection card; only showVariable brings up the properties card.
     */
    @Override
    public void selectEntry(AbstractTreeEntry node) {
        showNoSelection();
    }

    protected void showVariable(V component) {
        showCard(SELECTION_KEY);
        // The editor is switched before setSelected, so the properties panel loads the new
        // variable only after the switch.
        switchEditor(component, variablePanel);
        variablePanel.setSelected(component);
    }

    @Override
    protected String getNoSelectionText() {
        String typeName = getTree().getVariableTypes().getSingularName();
        // Builds a prompt from the type's singular name with the article that
        // StringJoiner.getArticle picks for it.
        return "Please choose " + StringJoiner.getArticle(typeName) + " " + typeName;
    }

    @Override
    protected String getTitle() {
        return "Available " + getTree().getVariableTypes().toString().toLowerCase() + ":";
    }

    /**
     * After the tree is rebuilt, the properties panel's selection is cleared so that it does not
     * keep pointing at a variable from the previous tree.
     */
    @Override
    public void reloadTree() {
        super.reloadTree();
        variablePanel.clearSelection();
    }

}
