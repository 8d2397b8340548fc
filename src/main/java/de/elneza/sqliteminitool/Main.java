package de.elneza.sqliteminitool;

import javax.swing.SwingUtilities;

/** Startet das SQLite Mini-Tool */

public class Main {
	/**
	 * The GUI is created on the Swing event dispatch thread, where Swing components must be built.
	 */
	public static void main(String[] pArgs) {
		// die Oberfläche zeigt sich selbst an
		SwingUtilities.invokeLater(GUI::new);
	}
}
