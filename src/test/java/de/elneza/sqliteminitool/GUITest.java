/*
 * Drives the real Swing window that Main starts. Components are found by type and button text, and
 * windows are found by polling. The database with tables kunde and bestellung and one row is built
 * once for all tests. Each test starts a new GUI and disposes of every window afterwards. Actions
 * run on the event dispatch thread, and invokeAndWait makes the test thread wait until they have
 * run.
 */
package de.elneza.sqliteminitool;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Die Aufgaben des Tools durch die echte Oberfläche (unter Xvfb) */

public class GUITest {
	/**
	 * Static and shared by all tests; it is built once in datenbank().
	 */
	private static File db;
	private GUI gui;
	private JTextPane pane;
	private JTable table;

	@BeforeClass
	public static void datenbank() throws Exception {
		db = File.createTempFile("mini", ".db");
		db.deleteOnExit();
		DatabaseConnector con = new DatabaseConnector("", 0, db.getPath(), "", "");
		con.executeStatement("CREATE TABLE kunde(name TEXT)");
		con.executeStatement("CREATE TABLE bestellung(nr INTEGER, preis REAL)");
		con.executeStatement("INSERT INTO kunde VALUES ('Anna')");
	}

	@Before
	public void starten() throws Exception {
		// Main only queues the GUI creation, so window() polls until the frame is showing.
		Main.main(new String[0]);
		gui = (GUI) window(w -> w instanceof GUI);
		pane = find(gui, JTextPane.class).get(0);
		table = find(gui, JTable.class).get(0);
	}

	@After
	public void beenden() {
		// Disposing of every window, schema windows and choosers too, stops later lookups from
		// finding windows left over from this test.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/** Wartet auf ein angezeigtes Fenster */
	private static Window window(Predicate<Window> pTest) throws InterruptedException {
		// 100 tries with 100 ms pauses give about 10 seconds before the test fails.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && pTest.test(w)) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("kein Fenster");
	}

	/** Alle Komponenten einer Klasse im Container */
	private static <T> List<T> find(Container pContainer, Class<T> pClass) {
		List<T> list = new ArrayList<T>();
		// Searches depth first in getComponents order, so get(0) is the first match in that order.
		for (Component c : pContainer.getComponents()) {
			if (pClass.isInstance(c)) {
				list.add(pClass.cast(c));
			}
			if (c instanceof Container) {
				list.addAll(find((Container) c, pClass));
			}
		}
		return list;
	}

	/** Drückt den pIndex-ten Knopf mit dem Text pText */
	private void click(String pText, int pIndex) throws Exception {
		// Both font buttons are labelled "A", so pIndex chooses between them.
		JButton button = find(gui, JButton.class).stream().filter(b -> pText.equals(b.getText())).toList().get(pIndex);
		SwingUtilities.invokeLater(button::doClick);
		// Events run in order, so once this empty task returns, the queued click has at least been
		// dispatched.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Tippt Zeichen für Zeichen in die Textpane */
	private void type(String pText) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : pText.toCharArray()) {
				// Each character goes through the document's insertion path, so highlighting is
				// recomputed after each one, as it is when typing.
				pane.replaceSelection("" + c);
			}
		});
	}

	private AttributeSet style(String pWord) {
		StyledDocument doc = pane.getStyledDocument();
		return doc.getCharacterElement(pane.getText().indexOf(pWord)).getAttributes();
	}

	/** Wählt pFile über "DB ..." */
	private void choose(File pFile) throws Exception {
		click("DB ...", 0);
		// The chooser is found in whichever showing window contains one, not by its title.
		JFileChooser chooser = find(window(w -> !find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(pFile);
			// Has the same effect as the user pressing the approve button.
			chooser.approveSelection();
		});
	}

	/** Öffnet die Datenbank und liefert den Text des Schema-Fensters */
	private String openDb() throws Exception {
		choose(db);
		return find(window(w -> w instanceof JFrame && "DB Schema".equals(((JFrame) w).getTitle())), JTextArea.class).get(0).getText();
	}

	@Test
	public void fenster() {
		assertEquals("SQLite Mini-Tool", gui.getTitle());
		// Buttons with empty text are skipped; the rest must appear in this order.
		assertEquals(List.of("OK", "DB ...", "A", "A"), find(gui, JButton.class).stream().map(JButton::getText).filter(t -> !t.isEmpty()).toList());
		assertEquals(" STATUS: ", find(gui, JLabel.class).get(0).getText());
	}

	@Test
	public void datenbankOeffnen() throws Exception {
		String schema = openDb();
		// The listing shows the table name, then an indented line of name:TYPE entries, each
		// preceded by three spaces.
		assertTrue(schema, schema.contains("kunde\n   name:TEXT\n"));
		assertTrue(schema, schema.contains("bestellung\n   nr:INTEGER   preis:REAL\n"));

		// eine Textdatei ist keine Datenbank: Meldung in der Statuszeile
		File text = File.createTempFile("mini", ".txt");
		text.deleteOnExit();
		// 16 characters repeated 40 times gives a 640-byte file that is not an SQLite database.
		Files.writeString(text.toPath(), "keine Datenbank ".repeat(40));
		choose(text);
		String status = "";
		// Polls the status label up to 50 times at 100 ms intervals, about 5 seconds.
		for (int i = 0; i < 50 && !status.contains("not a database"); i++) {
			Thread.sleep(100);
			status = find(gui, JLabel.class).get(0).getText();
		}
		assertTrue(status, status.contains("not a database"));
	}

	@Test
	public void anweisungAusfuehren() throws Exception {
		openDb();
		type("SELECT name FROM kunde");
		click("OK", 0);
		assertEquals(1, table.getRowCount());
		assertEquals("Anna", table.getValueAt(0, 0));

		SwingUtilities.invokeAndWait(() -> pane.setText("SELEKT"));
		click("OK", 0);
		// After a failed statement the table shows no columns.
		assertEquals(0, table.getColumnCount());
		String status = find(gui, JLabel.class).get(0).getText();
		assertTrue(status, status.contains("syntax error"));
	}

	@Test
	public void schriftgroesse() throws Exception {
		for (int i = 0; i < 10; i++) {
			click("A", 0);
		}
		// Ten presses of the first button are expected to reach size 6, the same for pane and
		// table.
		assertEquals(6, pane.getFont().getSize());
		assertEquals(6, table.getFont().getSize());
		for (int i = 0; i < 30; i++) {
			click("A", 1);
		}
		// Thirty presses of the second button are expected to reach size 30.
		assertEquals(30, pane.getFont().getSize());
		assertEquals(30, table.getFont().getSize());
	}

	@Test
	public void hervorhebung() throws Exception {
		// ohne Datenbank werden nur Keywords markiert
		type("select name");
		// With no database open there are no table names, so "name" keeps the pane's normal color.
		assertEquals(Color.BLUE, StyleConstants.getForeground(style("select")));
		assertEquals(pane.getForeground(), StyleConstants.getForeground(style("name")));

		SwingUtilities.invokeAndWait(() -> pane.setText(""));
		openDb();
		type("SELECT name, COUNT(*) FROM kunde WHERE x");
		for (String keyword : new String[] { "SELECT", "FROM", "WHERE" }) {
			assertEquals(Color.BLUE, StyleConstants.getForeground(style(keyword)));
			assertTrue(StyleConstants.isBold(style(keyword)));
		}
		// COUNT is in the function list; name and kunde come from the opened schema; x matches
		// nothing.
		assertEquals(Color.RED, StyleConstants.getForeground(style("COUNT")));
		assertEquals(new Color(0, 100, 0), StyleConstants.getForeground(style("name")));
		assertEquals(new Color(0, 100, 0), StyleConstants.getForeground(style("kunde")));
		assertEquals(pane.getForeground(), StyleConstants.getForeground(style("x")));

		// nach dem Löschen des Leerzeichens ist "WHEREx" kein Keyword mehr
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Removing the space joins WHERE and x, and the new word WHEREx matches no list.
				pane.getDocument().remove(pane.getText().indexOf(" x"), 1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(pane.getForeground(), StyleConstants.getForeground(style("WHEREx")));
	}
}
