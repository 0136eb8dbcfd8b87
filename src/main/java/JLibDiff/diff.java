/*
 * Reads both files into lists of lines, fills a table of longest common subsequence lengths, then
 * walks that table from the start and cuts the lines into hunks between matched lines. Each
 * diffFile call replaces the stored hunk list, and accept replays that list to a visitor, so
 * accept before any diffFile visits nothing. The table takes time and memory in proportion to the
 * product of the two line counts.
 */
package JLibDiff;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A line diff of two files, found as the longest common subsequence of their
 * lines.
 *
 */
public class diff {

    private List<Hunk> hunks = new ArrayList<Hunk>();

    public void diffFile(String oldFilename, String newFilename) throws IOException {
        List<String> oldLines = readLines(oldFilename);
        List<String> newLines = readLines(newFilename);
        int oldCount = oldLines.size();
        int newCount = newLines.size();

        // common[i][j] is the length of the longest common subsequence of the old lines from i
        // and the new lines from j.
        int[][] common = new int[oldCount + 1][newCount + 1];
        // Filling from the last row and column upward means both cells read below are already set;
        // row oldCount and column newCount stay zero for the empty tails.
        for (int i = oldCount - 1; i >= 0; i--) {
            for (int j = newCount - 1; j >= 0; j--) {
                if (oldLines.get(i).equals(newLines.get(j)))
                    common[i][j] = common[i + 1][j + 1] + 1;
                else
                    common[i][j] = Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }

        // Walk the table, and end a hunk at each common line and at the end of both files.
        hunks = new ArrayList<Hunk>();
        int i = 0, j = 0, oldStart = 0, newStart = 0;
        while (i < oldCount || j < newCount) {
            if (i < oldCount && j < newCount && oldLines.get(i).equals(newLines.get(j))) {
                addHunk(oldStart, i, newStart, j);
                oldStart = ++i;
                newStart = ++j;
            } else if (j == newCount || (i < oldCount && common[i + 1][j] >= common[i][j + 1])) {
                i++;
            } else {
                j++;
            }
        }
        // Emits the run after the last matched line, such as trailing deleted or added lines.
        addHunk(oldStart, i, newStart, j);
    }

    /**
     * Adds the hunk of the zero-based old lines from oldStart to before oldEnd and new lines
     * from newStart to before newEnd, if either side has a line.
     */
    private void addHunk(int oldStart, int oldEnd, int newStart, int newEnd) {
        Hunk hunk;
        if (oldStart == oldEnd && newStart == newEnd)
            return;
        else if (oldStart == oldEnd)
            hunk = new HunkAdd();
        else if (newStart == newEnd)
            hunk = new HunkDel();
        else
            hunk = new HunkChange();
        // Converts to the 1-based inclusive form; an empty side gets high one below low, so an add
        // at the very start has old 1 to 0.
        hunk.low = new int[] {oldStart + 1, newStart + 1};
        hunk.high = new int[] {oldEnd, newEnd};
        hunks.add(hunk);
    }

    private static List<String> readLines(String filename) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        reader.close();
        return lines;
    }

    /**
     * Hands the visitor to each hunk, in file order.
     */
    public void accept(HunkVisitor visitor) {
        for (Hunk hunk : hunks) {
            hunk.accept(visitor);
        }
    }
}
