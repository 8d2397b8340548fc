/*
 * Runs DatabaseConnector against a new temporary SQLite file for each test, each starting with the
 * empty table kunde(nr INTEGER, name TEXT). The tests run statements and then read the current
 * result and the error message. They depend on each executeStatement call first clearing whatever
 * the previous statement left behind.
 */
package de.elneza.sqliteminitool;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** Regeln des DatabaseConnector auf einer temporären Datenbankdatei */

public class DatabaseConnectorTest {
	private DatabaseConnector con;

	@Before
	public void setUp() throws Exception {
		// The new file is empty, and SQLite opens a zero-length file as an empty database.
		File file = File.createTempFile("mini", ".db");
		file.deleteOnExit();
		con = new DatabaseConnector("", 0, file.getPath(), "", "");
		con.executeStatement("CREATE TABLE kunde(nr INTEGER, name TEXT)");
	}

	@Test
	public void anweisungOhneZeilenUndSelect() {
		// So far only CREATE TABLE has run, and it returns no rows, so both the result and the
		// message are null.
		assertNull(con.getCurrentQueryResult());
		assertNull(con.getErrorMessage());

		con.executeStatement("INSERT INTO kunde VALUES (1, 'Anna'), (2, NULL)");
		assertNull(con.getCurrentQueryResult());
		con.executeStatement("SELECT nr, name AS n FROM kunde");
		QueryResult res = con.getCurrentQueryResult();
		// The SQL NULL in the second row comes back as Java null, and the alias "n" replaces the
		// column name.
		assertArrayEquals(new String[][] { { "1", "Anna" }, { "2", null } }, res.getData());
		assertArrayEquals(new String[] { "nr", "n" }, res.getColumnNames());
		assertArrayEquals(new String[] { "INTEGER", "TEXT" }, res.getColumnTypes());
		assertEquals(2, res.getRowCount());
		assertEquals(2, res.getColumnCount());
	}

	@Test
	public void fehlerhafteAnweisung() {
		con.executeStatement("SELECT * FROM kunde");
		// The failed statement also throws away the result of the SELECT before it.
		con.executeStatement("SELEKT 1");
		assertNull(con.getCurrentQueryResult());
		assertTrue(con.getErrorMessage(), con.getErrorMessage().contains("syntax error"));

		// die nächste Anweisung vergisst die Meldung
		con.executeStatement("SELECT 1");
		// A successful statement resets the message to null before it runs.
		assertNull(con.getErrorMessage());

		// eine Datei, die sich nicht öffnen lässt, meldet das bei jeder Anweisung
		con = new DatabaseConnector("", 0, new File("fehlt", "x.db").getPath(), "", "");
		// This path is expected to fail, so the connection stays null; executeStatement returns
		// early and keeps the constructor's message.
		con.executeStatement("SELECT 1");
		assertNull(con.getCurrentQueryResult());
		assertTrue(con.getErrorMessage(), con.getErrorMessage().contains("unable to open"));
	}

	@Test
	public void leereTabelleHatSpalten() {
		con.executeStatement("SELECT * FROM kunde");
		QueryResult res = con.getCurrentQueryResult();
		// Zero rows still give a QueryResult, with names and types taken from the metadata.
		assertEquals(0, res.getRowCount());
		assertArrayEquals(new String[] { "nr", "name" }, res.getColumnNames());
		assertArrayEquals(new String[] { "INTEGER", "TEXT" }, res.getColumnTypes());
	}
}
