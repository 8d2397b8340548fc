package de.elneza.sqliteminitool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Verbindung zu einer SQLite-Datenbankdatei über JDBC. Server, Port,
 * Benutzer und Passwort haben bei SQLite keine Bedeutung.
 */

public class DatabaseConnector {
	private Connection connection = null;
	private QueryResult currentQueryResult = null;
	private String message = null;

	/**
	 * Öffnet die Datenbankdatei; gelingt das nicht, wird die Fehlermeldung gemerkt
	 * @param pDatabase Pfad der Datenbankdatei
	 */

	public DatabaseConnector(String pIP, int pPort, String pDatabase, String pUsername, String pPassword) {
		try {
			// Only the file path reaches the JDBC URL; IP, port, user and password are ignored. If
			// opening fails, connection stays null and every later call keeps this message.
			this.connection = DriverManager.getConnection("jdbc:sqlite:" + pDatabase);
		} catch (SQLException e) {
			this.message = e.getMessage();
		}
	}

	/**
	 * Führt eine SQL-Anweisung aus. Liefert sie Zeilen, stehen diese danach
	 * als QueryResult bereit, sonst null; bei einem Fehler dessen Meldung.
	 * @param pSQLStatement SQL-Anweisung
	 */

	public void executeStatement(String pSQLStatement) {
		// Ohne Verbindung bleibt die Meldung des Konstruktors stehen
		if (this.connection == null) {
			return;
		}

		// Ergebnis und Meldung der vorigen Anweisung vergessen
		this.currentQueryResult = null;
		this.message = null;

		// Closing the statement also closes its ResultSet, so all values are copied into strings
		// inside this block.
		try (Statement statement = this.connection.createStatement()) {
			// execute returns true only when the statement yields a ResultSet; otherwise
			// currentQueryResult stays null.
			if (statement.execute(pSQLStatement)) {
				ResultSet resultSet = statement.getResultSet();
				ResultSetMetaData metaData = resultSet.getMetaData();
				int columnCount = metaData.getColumnCount();

				String[] columnNames = new String[columnCount];
				String[] columnTypes = new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					// JDBC columns are 1-based; the label is the alias, e.g. "name AS n" gives
					// "n".
					columnNames[i] = metaData.getColumnLabel(i + 1);
					columnTypes[i] = metaData.getColumnTypeName(i + 1);
				}

				// Zeilen sammeln, bis ihre Anzahl bekannt ist
				Queue<String[]> rows = new Queue<String[]>();
				int rowCount = 0;
				while (resultSet.next()) {
					String[] row = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						// getString returns null for SQL NULL, so cells may be null.
						row[i] = resultSet.getString(i + 1);
					}
					rows.enqueue(row);
					rowCount++;
				}

				// With zero rows data is an empty array, but the result still carries the column
				// names and types.
				String[][] data = new String[rowCount][];
				for (int i = 0; i < rowCount; i++) {
					data[i] = rows.front();
					rows.dequeue();
				}
				this.currentQueryResult = new QueryResult(data, columnNames, columnTypes);
			}
		} catch (SQLException e) {
			this.message = e.getMessage();
		}
	}

	public QueryResult getCurrentQueryResult() {
		return this.currentQueryResult;
	}

	public String getErrorMessage() {
		return this.message;
	}
}
