package de.elneza.sqliteminitool;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Beinhaltet ein vertikal geteiltes JSplitPane mit verschiebbarem Divider.
 * @param c1 Oberes Element
 * @param c2 Unteres Element
 * @param divider Standardmäßige Position des Dividers
 */

public class GSplitPane extends JPanel {
    /**
     * The split pane is not added to this panel, so callers must place the result of
     * getSplitPane() themselves.
     */
    private final JSplitPane splitPane;

    public GSplitPane(Component c1, Component c2, int divider) {
        // The divider location is given in pixels.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, c1, c2);
        splitPane.setOneTouchExpandable(true);
        // Neuer Divider soll gesetzt werden
        splitPane.setDividerLocation(divider);
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }
}
