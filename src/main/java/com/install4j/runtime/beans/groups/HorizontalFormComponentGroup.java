package com.install4j.runtime.beans.groups;

/**
 * Lays out its form components from left to right.
 */
public class HorizontalFormComponentGroup extends FormComponentGroup {
}
