package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.ScriptProperty;

/**
 * A group of screens or actions that can be skipped with a condition and repeated with a loop
 * expression.
 */
public abstract class ControlFlowGroup extends Group {

    private ScriptProperty conditionExpression;
    private ScriptProperty loopExpression;

    public ScriptProperty getConditionExpression() {
        return conditionExpression;
    }

    public void setConditionExpression(ScriptProperty conditionExpression) {
        this.conditionExpression = conditionExpression;
    }

    public ScriptProperty getLoopExpression() {
        return loopExpression;
    }

    public void setLoopExpression(ScriptProperty loopExpression) {
        this.loopExpression = loopExpression;
    }
}
