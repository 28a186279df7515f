package com.install4j.runtime.beans.groups;

/**
 * A tabbed pane whose tabs are single tab groups.
 */
public class TabbedPaneGroup extends FormComponentGroup {
}
