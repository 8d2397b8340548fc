package de.elneza.sqliteminitool;

/**
 * Repräsentiert ein markiertes Wort
 */
public class HiliteWord {
    /**
     * Both values are fixed once constructed.
     */
    private final int position;
    private final String word;

    /**
     * Konstruktor
     * @param pWord Wort
     * @param pPosition Position
     * */

    public HiliteWord(String pWord, int pPosition) {
        this.position = pPosition;
        this.word = pWord;
    }

    public int getPosition() { return position; }

    public String getWord() { return word; }
}
