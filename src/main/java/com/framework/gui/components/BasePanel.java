package com.framework.gui.components;

import javax.swing.JPanel;

public class BasePanel extends JPanel {
}
