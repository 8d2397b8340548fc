package de.elneza.sqliteminitool;

/**
 * Ergebnis einer Anfrage: die Daten als Text (SQL-NULL als null),
 * die Namen und die deklarierten Typen der Spalten.
 */

public class QueryResult {
	private final String[][] data;
	private final String[] columnNames;
	private final String[] columnTypes;

	/**
	 * Konstruktor
	 * @param pData Zeilen mit ihren Werten
	 * @param pColumnNames Spaltennamen
	 * @param pColumnTypes Spaltentypen
	 */

	public QueryResult(String[][] pData, String[] pColumnNames, String[] pColumnTypes) {
		// The arrays are stored and returned as passed, without copying.
		this.data = pData;
		this.columnNames = pColumnNames;
		this.columnTypes = pColumnTypes;
	}

	public String[][] getData() {
		return this.data;
	}

	public String[] getColumnNames() {
		return this.columnNames;
	}

	public String[] getColumnTypes() {
		return this.columnTypes;
	}

	public int getRowCount() {
		return this.data.length;
	}

	public int getColumnCount() {
		// Taken from the names, so the count is correct even when data has no rows.
		return this.columnNames.length;
	}
}
