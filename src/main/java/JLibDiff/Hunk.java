/*
 * Holds the 1-based line ranges that every hunk kind shares, and accept lets a visitor reach the
 * handler for the concrete kind without checking its class.
 */
package JLibDiff;

/**
 * One run of differing lines in the list produced by diff. Index 0 is the
 * old file and index 1 the new file; lines are 1-based and inclusive, and a
 * side with no lines has highLine one less than lowLine.
 *
 */
public abstract class Hunk {

    int[] low, high;

    public int lowLine(int file) {
        return low[file];
    }

    public int highLine(int file) {
        return high[file];
    }

    public abstract void accept(HunkVisitor visitor);
}
