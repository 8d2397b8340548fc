package de.elneza.sqliteminitool;

/** Warteschlage */

public class Queue<ContentType> {
	
	/**
	 * Daten-Element eines Knotens in der Warteschlange
	 * */
	
	private class QueueNode {
		private ContentType content = null;
		private QueueNode nextNode = null;
		
		/**
		 * Speichert Inhalt im Knoten
		 *
		 */
	
		public QueueNode(ContentType pcontent) {		//	Füllen des Elementes Node mit Daten
			this.content 	= pcontent;		// Speicherung der übergebenen Inhalte
			this.nextNode 	= null;			// Deklarieren des nächsten Elementes zur Speicherung als null
		}
		
		
		/**
		* Setzt den Zeiger auf den nächsten Knoten
		*
		* @param pNext Nächster Element
		*/
		
		public void setNext( QueueNode pNext ) {
			this.nextNode = pNext;
		}
		
		/**
		 * Liefert nächsten Knoten
		 * @return Nächsten Knoten
		 */
		
		public QueueNode getNext( ) {
			return this.nextNode;
		}
		
		public ContentType getContent() {
			return this.content;
		}
	} // Class Node
	
	
	
	
	private QueueNode head = null;
	private QueueNode tail = null;
	
	/**
	 * Prüft Leer
	 * @return true, wenn die Warteschlange leer ist
	 */
	
	public boolean isEmpty( ) {
		return (this.head == null);	// Vergleich
	}
	
	/**
	 * Null content is ignored, so a null from front() always means the queue is empty.
	 */
	public void enqueue( ContentType pContent ) {
		
		if (pContent != null) {
			QueueNode newNode = new QueueNode(pContent);
			// bei einer leeren Warteschlange sind head und tail
			// identisch
			if (this.isEmpty()) {
				this.head = newNode;
				this.tail = newNode;
			}
			// ansonsten wird der Knoten an der Warteschlage angehängt
			else {
				// Appending at the tail keeps first-in first-out order.
				this.tail.setNext(newNode);
				this.tail = newNode;
			}
		}
	}
	
	/**
	 * Löscht den Head-Node
	 * */

	
	public void dequeue() {

		// Dequeue on an empty queue does nothing and does not return the removed content, so read
		// it with front() first.
		if (this.isEmpty() == false) {
			// den zweiten Knoten aus head packen
			this.head = this.head.getNext();
			
			// gibt es jetzt keinen Knoten mehr, dann werden
			// head und tail gelöscht
			if (this.isEmpty()) {
				this.head = null;
				// Without this reset, tail would still refer to the removed node.
				this.tail = null;
			}
		}
	}
	
	public ContentType front() {
		if (this.isEmpty()) {
			return null;
		}
		// im Knoten wird die gespeicherte Value zurückgegeben
		else {
			return this.head.getContent();
		}
	}
	
} // Queue
