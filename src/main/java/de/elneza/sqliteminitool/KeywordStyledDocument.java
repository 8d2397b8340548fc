package de.elneza.sqliteminitool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;

/**
 * Dokument der Textpane, das nach jeder Änderung den ganzen Text neu einfärbt:
 * SQL-Keywords, SQL-Funktionen sowie Tabellen- und Spaltennamen der geöffneten DB.
 */

public class KeywordStyledDocument extends DefaultStyledDocument {
	private static final List<String> KEYWORDS = Arrays.asList("SELECT", "FROM", "WHERE", "INSERT",
			"INTO", "VALUES", "UPDATE", "SET", "DELETE", "CREATE", "DROP", "ALTER", "TABLE", "VIEW",
			"INDEX", "JOIN", "INNER", "LEFT", "OUTER", "CROSS", "NATURAL", "ON", "USING", "AS",
			"GROUP", "BY", "ORDER", "HAVING", "ASC", "DESC", "DISTINCT", "ALL", "AND", "OR", "NOT",
			"NULL", "IS", "IN", "LIKE", "BETWEEN", "EXISTS", "CASE", "WHEN", "THEN", "ELSE", "END",
			"LIMIT", "OFFSET", "UNION", "EXCEPT", "INTERSECT", "PRIMARY", "FOREIGN", "KEY",
			"REFERENCES", "DEFAULT", "UNIQUE", "INTEGER", "TEXT", "REAL", "BLOB");
	private static final List<String> FUNCTIONS = Arrays.asList("COUNT", "SUM", "AVG", "MIN", "MAX",
			"ROUND", "ABS", "LENGTH", "UPPER", "LOWER", "SUBSTR", "TRIM", "REPLACE", "COALESCE",
			"IFNULL", "NULLIF", "DATE", "TIME", "DATETIME", "RANDOM", "TOTAL", "GROUP_CONCAT");

	private final Style defaultStyle, cwStyle, relStyle, fktStyle;
	private final GUI gui;

	/**
	 * Konstruktor
	 * @param pDefaultStyle Stil des übrigen Textes
	 * @param pCwStyle Stil der SQL-Keywords
	 * @param pRelStyle Stil der Tabellen- und Spaltennamen
	 * @param pFktStyle Stil der SQL-Funktionen
	 * @param pGui Oberfläche, welche die Tabellen- und Spaltennamen kennt
	 */

	public KeywordStyledDocument(Style pDefaultStyle, Style pCwStyle, Style pRelStyle, Style pFktStyle, GUI pGui) {
		this.defaultStyle = pDefaultStyle;
		this.cwStyle = pCwStyle;
		this.relStyle = pRelStyle;
		this.fktStyle = pFktStyle;
		this.gui = pGui;
	}

	@Override
	public void insertString(int pOffset, String pStr, AttributeSet pA) throws BadLocationException {
		// The change is applied first so refreshDocument sees the new text.
		super.insertString(pOffset, pStr, pA);
		refreshDocument();
	}

	@Override
	public void remove(int pOffset, int pLength) throws BadLocationException {
		super.remove(pOffset, pLength);
		refreshDocument();
	}

	/**
	 * Färbt den ganzen Text neu ein
	 */

	private void refreshDocument() throws BadLocationException {
		// The whole text is rescanned on every insert and remove, so the cost grows with the text
		// length.
		String text = getText(0, getLength());
		// Resetting first clears styles of words that no longer match, e.g. "WHERE" after it
		// became "WHEREx".
		setCharacterAttributes(0, text.length(), defaultStyle, true);

		// Wörter (Buchstaben, Ziffern, _) mit Position sammeln
		Queue<HiliteWord> words = new Queue<HiliteWord>();
		int start = 0;
		// The loop runs up to i == length so a word at the very end is emitted without a trailing
		// separator.
		for (int i = 0; i <= text.length(); i++) {
			if (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
				continue;
			}
			if (i > start) {
				words.enqueue(new HiliteWord(text.substring(start, i), start));
			}
			// start skips the separator; runs of separators give i == start and thus no empty
			// words.
			start = i + 1;
		}

		// gesammelte Wörter mit eigenem Stil einfärben
		while (!words.isEmpty()) {
			HiliteWord word = words.front();
			Style style = getStyleFor(word.getWord());
			if (style != null) {
				// replace=true swaps the default style out instead of merging into it.
				setCharacterAttributes(word.getPosition(), word.getWord().length(), style, true);
			}
			words.dequeue();
		}
	}

	/**
	 * Liefert den Stil eines Wortes, ohne Rücksicht auf Groß- und Kleinschreibung
	 * @param pWord Wort
	 * @return Stil, oder null, wenn das Wort nicht markiert wird
	 */

	private Style getStyleFor(String pWord) {
		String upper = pWord.toUpperCase();
		// The lists hold uppercase words, so matching ignores case; keywords win over functions
		// and over table or column names.
		if (KEYWORDS.contains(upper)) {
			return cwStyle;
		}
		if (FUNCTIONS.contains(upper)) {
			return fktStyle;
		}
		// The list may be null, e.g. with no database open; then only keywords and functions are
		// styled.
		ArrayList<String> relNames = gui.getTabNames();
		if (relNames != null) {
			for (String name : relNames) {
				if (name.equalsIgnoreCase(pWord)) {
					return relStyle;
				}
			}
		}
		return null;
	}
}
