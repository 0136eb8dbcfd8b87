package VDiff;

import JLibDiff.HunkAdd;
import JLibDiff.HunkChange;
import JLibDiff.HunkDel;
import JLibDiff.HunkVisitor;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextUI.BasicHighlighter;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter.DefaultHighlightPainter;

/**
 * This subclass of HunkVisitor is the visitor which is passed to each Hunk
 * in the list produced by diff.  In its visitHunk methods it provides the
 * colour highlighting in the DiffWidget display.
 *
 */
public class HunkColorVisitor extends HunkVisitor {

    /**
     * These colours are also the help window legend. The painters below take their colour once,
     * when the class is initialised, so reassigning a colour later changes the legend but not the
     * highlights.
     */
    public static Color ADDED_COLOR = Color.yellow;
    public static Color DELETED_COLOR = Color.red;
    public static Color MODIFIED_COLOR = Color.green;

    public static DefaultHighlightPainter painterAdded =
            new DefaultHighlightPainter(ADDED_COLOR);
    public static DefaultHighlightPainter painterDeleted =
            new DefaultHighlightPainter(DELETED_COLOR);
    public static DefaultHighlightPainter painterModified =
            new DefaultHighlightPainter(MODIFIED_COLOR);

    private BasicHighlighter oldHighLighter = new BasicHighlighter();

    private BasicHighlighter newHighLighter = new BasicHighlighter();

    private JTextArea oldTextArea, newTextArea;

    /**
     * Each visitor installs its own highlighter in both areas, replacing whatever highlighter they
     * had.
     */
    public HunkColorVisitor(JTextArea oldTextArea, JTextArea newTextArea) {
        this.oldTextArea = oldTextArea;
        this.newTextArea = newTextArea;

        this.oldTextArea.setHighlighter(oldHighLighter);
        oldHighLighter.install(oldTextArea);

        this.newTextArea.setHighlighter(newHighLighter);
        newHighLighter.install(newTextArea);
    }

    public void visitHunkAdd(HunkAdd hunk) {
        // lowLine and highLine are shifted down by one to the zero-based lines the offset helpers
        // expect. Index 1 is read against the new area and index 0 against the old one.
        addtoNewHighLighter(getOffsetSOL(hunk.lowLine (1) - 1,
                                         newTextArea.getText ()),
                            getOffsetEOL(hunk.highLine(1) - 1,
                                         newTextArea.getText ()),
                            painterAdded);
    }

    public void visitHunkChange(HunkChange hunk) {
        addtoOldHighLighter(getOffsetSOL(hunk.lowLine(0) - 1,
                                         oldTextArea.getText()),
                            getOffsetEOL(hunk.highLine(0) - 1,
                                         oldTextArea.getText()),
                            painterModified);

        addtoNewHighLighter(getOffsetSOL(hunk.lowLine(1) - 1,
                                         newTextArea.getText()),
                            getOffsetEOL(hunk.highLine(1) - 1,
                                         newTextArea.getText()),
                            painterModified);
    }

    public void visitHunkDel(HunkDel hunk) {
        addtoOldHighLighter(getOffsetSOL(hunk.lowLine (0) - 1,
                                         oldTextArea.getText ()),
                            getOffsetEOL(hunk.highLine(0) - 1,
                                         oldTextArea.getText ()),
                            painterDeleted);
    }

    /**
     * Returns the text offset where the given zero-based line begins
     * (the position of the preceding newline).
     */
    private int getOffsetSOL(int line, String text) {
        // For example, with "ab\ncd\nef\n" and line 2 the loop finds the newlines at 2 and 5 and
        // returns 5, so a highlight starts on the newline before "ef". When the text runs out of
        // newlines, one past the last searched position is returned.
        if (line == 0)
            return 0;

        int currentLine = 0;
        int offset = -1;

        while (currentLine < line) {
            offset++;
            currentLine++;
            int newlineOffset = text.indexOf('\n', offset);
            if (newlineOffset == -1)
                return offset + 1;
            offset = newlineOffset;
        }
        return offset;
    }

    /**
     * Returns the text offset where the given zero-based line ends.
     */
    private int getOffsetEOL(int line, String text) {
        // With the same text and line 2, the search starts at 6 and returns 8, giving a highlight
        // from 5 to 8. Line 0 has no preceding newline, so its search starts at 0. With no later
        // newline, the end is the start plus one.
        int offsetSOL = getOffsetSOL(line, text);
        int newlineOffset = text.indexOf('\n', line == 0 ? 0 : offsetSOL + 1);
        if (newlineOffset == -1)
            return offsetSOL + 1;
        return newlineOffset;
    }

    private void addtoNewHighLighter(int start, int end, DefaultHighlightPainter painter) {
        addHighLighter(start, end, painter, newHighLighter);
    }

    private void addtoOldHighLighter(int start, int end, DefaultHighlightPainter painter) {
        addHighLighter(start, end, painter, oldHighLighter);
    }

    private void addHighLighter(int start, int end, DefaultHighlightPainter painter, BasicHighlighter highlighter) {
        try {
            // A BadLocationException ends the process with status 1.
            highlighter.addHighlight(start, end, painter);
        } catch (BadLocationException exception) {
            System.err.println(exception);
            exception.printStackTrace();
            System.exit(1);
        }
    }
}
