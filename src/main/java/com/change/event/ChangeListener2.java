package com.change.event;

import java.util.EventListener;

/**
 * Is told when the model of a window is replaced or its modified state changes.
 */
public interface ChangeListener2 extends EventListener {

    void onItemChange(ItemChange change);
}
