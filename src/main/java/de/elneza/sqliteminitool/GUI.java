package de.elneza.sqliteminitool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Repräsentiert die Oberfläche des Tools. Mit JSplitPane kann man dessen Größe
 * verändern, um unterschiedliche Komponenten mehr Raum auf dem Fenster zu
 * geben. Die SplitPane wird so gesetzt, dass der Divider bei 35 % der Höhe liegt.
 */

public class GUI extends JFrame implements ActionListener {
	// Für alle Elemente, die im SFW auf dem Fenster platziert werden sollen
	private DatabaseConnector con = null;
	private final JButton jbOK, jbLaden, jbKleiner, jbGroesser;
	private final JLabel jl2;
	private final JTable jTab1;
	private final JScrollPane jsp1, jsp2;
	private JTextPane pane;
	private ArrayList<String> relNames;
	private int globalFontSize = 14;
	private JTextArea jta;
	private GSplitPane gsp;
	private JFrame scheme;

	// Konstruktor
	public GUI() {
		// Titel der Oberfläche festlegen, welcher beim Erstellen durch
		// Konstruktor-Aufruf bestimmt wird
		setTitle("SQLite Mini-Tool");
		// Beenden des Tools bei Schließen, mit Speicherfreigabe
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Größe des Fensters
		setSize(800, 400);
		// Position des Fensters bei Programm-Start
		setLocation(0, 0);

		// Festlegen des BorderLayout, um ursprünglichen Standard zu überschreiben
		setLayout(new BorderLayout());

		// die Textpane wird so erzeugt, dass der eingegebener Text automatisch gehighlightet werden kann und die jeweiligen SQL-Keywords besonders darstellt
		// erzeugen der richtigen Textstile und auswahl einer Schriftfarbe

		//standard Schriftfarbe
		StyleContext styleContext = new StyleContext();
		// Unstyled text uses the context's default style.
		Style defaultStyle = styleContext.getStyle(StyleContext.DEFAULT_STYLE);

		//Schriftfarbe und eigenschaften der SQL-Keyword-Worten festlegen
		Style cwStyle = styleContext.addStyle("ConstantWidth", null);
		StyleConstants.setForeground(cwStyle, Color.BLUE);
		StyleConstants.setBold(cwStyle, true);

		Style relStyle = styleContext.addStyle("ConstantWidth", null);
		StyleConstants.setForeground(relStyle, new Color(0,100,0));

		Style fktStyle = styleContext.addStyle("ConstantWidth", null);
		StyleConstants.setForeground(fktStyle, Color.RED);

		// The document gets this GUI so it can call getTabNames(), which returns null until a
		// database schema has been loaded.
		pane = new JTextPane(new KeywordStyledDocument(defaultStyle, cwStyle, relStyle, fktStyle, this));
		pane.setFont(new Font("Courier New", Font.PLAIN, globalFontSize));
		pane.setMargin(new Insets(5, 5, 5, 5));

		// Erstellen des Panels für dessen Komponenten
		JPanel jpOben = new JPanel(new BorderLayout());

		// Befüllung des Panels
		JPanel jpRechtsOben = new JPanel(new GridLayout(2,2));    // hat 2 Zeilen, 2 Spalten
		JPanel jpRechtsUnten = new JPanel();

		jbOK = new JButton("OK");
		jbOK.addActionListener(this);
		jbOK.setPreferredSize(new Dimension(64,64));
		jpRechtsOben.add(jbOK);

		jbLaden = new JButton("DB ...");
		jbLaden.addActionListener(this);
		jbLaden.setPreferredSize(new Dimension(64,64));
		jpRechtsOben.add(jbLaden);

		jbKleiner = new JButton("A");
		jbKleiner.setFont(new Font("Courier New", Font.PLAIN, 9));
		jbKleiner.setPreferredSize(new Dimension(64,64));
		jbKleiner.addActionListener(this);
		jpRechtsOben.add(jbKleiner);

		jbGroesser = new JButton("A");
		jbGroesser.setFont(new Font("Courier New", Font.PLAIN, 15));
		jbGroesser.addActionListener(this);
		jbGroesser.setPreferredSize(new Dimension(64,64));
		jpRechtsOben.add(jbGroesser);

		jsp2 = new JScrollPane(pane);
		jsp2.setPreferredSize(new Dimension(480,100));

		jpOben.add(jsp2, BorderLayout.CENTER);
		// jpRechtsUnten zu jpRechtsOben umpfusch
		JPanel sidebar = new JPanel(new BorderLayout());	// neues Panel zum zusammenfassen
		sidebar.add(jpRechtsOben,BorderLayout.NORTH);
		sidebar.add(jpRechtsUnten,BorderLayout.CENTER);
		jpOben.add(sidebar, BorderLayout.EAST);


		jTab1 = new JTable();
		jl2 = new JLabel(" STATUS: ");

		jsp1 = new JScrollPane(jTab1);

		// Platzieren einzelner Komponenten in das Panel.
		// Dabei wird das am frühsten im Programm erzeugte Objekt am weitsten innen plaziert,
		// damit andere Fenster keine Elemente cutten

		// Bei split zwei Elemente entgegengesetzt angeben!
		gsp = new GSplitPane(jpOben, jsp1, (int) (getHeight()*0.35));
		// After setSize(800, 400) the divider starts at 35 % of 400, that is 140 pixels.
		add(gsp.getSplitPane(), BorderLayout.CENTER);

		add(jl2, BorderLayout.SOUTH);

		// Hier entsteht die Möglichkeit GSplitPane zu vergrößern
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Every resize resets the divider to 35 % of the frame height, for example 600
				// gives 210, so a manually moved divider is overridden.
				gsp.getSplitPane().setDividerLocation((int) (0.35 * e.getComponent().getSize().getHeight()));
			}
		});

		// Anzeigen des Hauptfensters, ansonsten von main aus möglich
		this.setVisible(true);
	}


	/**
	 * Holds table names followed by their column names, and stays null until showDBScheme has read
	 * a database.
	 */
	public ArrayList<String> getTabNames() {
		return this.relNames;
	}

	// Haufenweiße parameterlose updates
	private void update() {
		pane.setFont(new Font("Courier New", Font.PLAIN, globalFontSize));
		pane.repaint();

		jTab1.setFont(new Font("Courier New", Font.PLAIN, globalFontSize));
		// The row height follows the font size in pixels, so rows shrink and grow with the A
		// buttons.
		jTab1.setRowHeight(globalFontSize);
		jTab1.getTableHeader().setFont(new Font("Courier New", Font.PLAIN, globalFontSize));
		jTab1.repaint();

		// jta only exists once a database has been loaded.
		if (jta != null) {
			jta.setFont(new Font("Courier New", Font.PLAIN, globalFontSize));
			jta.repaint();
		}
	}

	// Aufgaben für Listener
	@Override
	public void actionPerformed(ActionEvent e) {
		// Aktionen bei Knopfdruck OK
		if (e.getSource().equals(jbOK) && con != null) {

			// Clears the previous error before the next statement runs.
			jl2.setText(" STATUS:");

			// The whole text of the pane is sent as a single statement.
			con.executeStatement(pane.getText());
			QueryResult res = con.getCurrentQueryResult();
			// A null result means there is no result set or an error, and the table is then
			// emptied.
			if (res != null) {
				DefaultTableModel data = new DefaultTableModel(res.getData(), res.getColumnNames());
				jTab1.setModel(data);
			}
			else {
				// Aktion das Fehlermeldung ausgegeben wird, wenn dass Query keine Result hergibt oder nicht korrekt ist
				jl2.setText(" STATUS: " + con.getErrorMessage());
				//leere Tabelle
				DefaultTableModel data = new DefaultTableModel(new String[0][0], new String[0]);
				jTab1.setModel(data);
			}
			update();
		}

		//Aktionen bei Knopfdruck Laden
		if (e.getSource().equals(jbLaden)) {
			// The string argument is taken as the starting directory path, not as the dialog
			// title.
			JFileChooser chooser = new JFileChooser("Datei wählen");
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setVisible(true);

			// Rückmeldung des Auswahlbuttons, ist der Int-Wert ungleich 0 dann wurde nichts gewählt
			int result = chooser.showOpenDialog(null);
			// Any other value, whether cancel or error, leaves the current connection unchanged.
			if (result == JFileChooser.APPROVE_OPTION) {
				// ausgewählte Datei
				File file = chooser.getSelectedFile();
				// Abruf des Names der ausgewählten Datei
				String dateiname = file.getPath();
				// Only the file path carries a value; the other arguments stay empty or zero.
				con = new DatabaseConnector("", 0, dateiname, "", "");

				//Falls Statusfehlermeldung zuvor Text beinhaltete, bekommt es einen leeren Text
				jl2.setText(" STATUS:");
				// This also rebuilds relNames and the schema window for the new file.
				showDBScheme();
			}
		}

		// Verkleinern bzw. Vergrößern der Schriftgröße innerhalb fester Grenzen
		if (e.getSource().equals(jbKleiner) && globalFontSize > 6) {
			// The check comes before the decrement, so the size never drops below 6.
			globalFontSize--;
			update();
		}
		if (e.getSource().equals(jbGroesser) && globalFontSize < 30) {
			// The size never exceeds 30.
			globalFontSize++;
			update();
		}
	}

	/**
	 * Erstellt ein neues Fenster, in welchem das DB-Schema dargestellt wird.
	 */

	private void showDBScheme() {
		// Falls ein altes Fenster existiert, wird es vor dem Erzeugen des neuen DB Scheme Fensters zerstört.
		if (this.scheme != null) {
			// Only one schema window exists at a time.
			this.scheme.dispose();
		}

		// Neuerstellung des DB-Schemas
		scheme = new JFrame("DB Schema");
		scheme.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		scheme.setSize(800, 360);
		// At y 440 the window lies just below the 400 pixel high main window.
		scheme.setLocation(0, 440);
		scheme.setLayout(new BorderLayout());

		this.jta = new JTextArea();
		this.jta.setEditable(false);
		this.jta.setColumns(30);
		this.jta.setRows(30);

		// sqlite_master lists every table of the file.
		con.executeStatement("SELECT name FROM sqlite_master WHERE type='table'");
		QueryResult res = con.getCurrentQueryResult();
		// Ist die Datei keine Datenbank, erscheint statt des Schemas die Fehlermeldung
		if (res == null) {
			// On error no schema window is shown, and relNames keeps its previous content.
			jl2.setText(" STATUS: " + con.getErrorMessage());
			return;
		}
		String[][] tabNames = res.getData();
		int numTabs = res.getRowCount();
		// Table and column names go into one list, so the same name can appear more than once.
		this.relNames = new ArrayList<String>();
		jta.append("\n");
		for (int i = 0; i < numTabs; i++) {
			jta.append(tabNames[i][0] + "\n");
			relNames.add(tabNames[i][0]);
			
			// Tabellenname als Bezeichner quotieren, damit auch Namen mit Leer- oder Sonderzeichen funktionieren
			con.executeStatement("SELECT * FROM \"" + tabNames[i][0].replace("\"", "\"\"") + "\"");
			res = con.getCurrentQueryResult();
			// Column names and types come from the SELECT * result, so they are also read for
			// empty tables.
			for (int j = 0; j < res.getColumnCount(); j++) {
				jta.append("   " + res.getColumnNames()[j] + ":" + res.getColumnTypes()[j]);
				relNames.add(res.getColumnNames()[j]);
			}
			jta.append("\n\n");
		}

		// Einfügen in DB-Schema-Fenster
		scheme.add(new JScrollPane(jta), BorderLayout.CENTER);
		// Anzeigen
		scheme.setVisible(true);

		// Gives the new text area the current font size.
		update();
	}
}
