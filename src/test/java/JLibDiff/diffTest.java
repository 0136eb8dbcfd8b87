/*
 * Runs diff on text written to temporary files and turns each visited hunk into a short string
 * naming its kind and its 1-based inclusive ranges, so a whole diff compares as one list. The
 * helper goes through accept, so the expected lists also fix the file order of the hunks.
 */
package JLibDiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class diffTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Diffs the two texts and lists each hunk with the line ranges that HunkColorVisitor reads.
     */
    private List<String> hunks(String oldText, String newText) throws IOException {
        diff differ = new diff();
        differ.diffFile(write(oldText), write(newText));
        final List<String> found = new ArrayList<String>();
        differ.accept(new HunkVisitor() {
                public void visitHunkAdd(HunkAdd hunk) {
                    found.add("add new " + hunk.lowLine(1) + "-" + hunk.highLine(1));
                }

                public void visitHunkChange(HunkChange hunk) {
                    found.add("change old " + hunk.lowLine(0) + "-" + hunk.highLine(0)
                              + " new " + hunk.lowLine(1) + "-" + hunk.highLine(1));
                }

                public void visitHunkDel(HunkDel hunk) {
                    found.add("del old " + hunk.lowLine(0) + "-" + hunk.highLine(0));
                }
            });
        return found;
    }

    /**
     * Each call makes a new file in the rule's folder, which is removed after the test.
     */
    private String write(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void findsEachKindOfHunkInFileOrder() throws IOException {
        // "\r\n" and "\n" breaks, and a missing last break, read alike.
        assertEquals(Arrays.asList(), hunks("a\r\nb\r\n", "a\nb"));

        String oldText = "a\nb1\nb2\nc\nd\n";
        String newText = "n\na\nB\nc\n";
        // Old b1 b2 against new B form one change because no common line splits them; d has no
        // partner after c, so it is deleted.
        assertEquals(Arrays.asList("add new 1-1", "change old 2-3 new 3-3", "del old 5-5"),
                     hunks(oldText, newText));
        // Swapping the files turns adds into deletes, and the change keeps its lines while its old
        // and new ranges trade places.
        assertEquals(Arrays.asList("del old 1-1", "change old 3-3 new 2-3", "add new 5-5"),
                     hunks(newText, oldText));

        final String missing = new File(folder.getRoot(), "missing").getPath();
        final String present = write("a\n");
        // The missing old file fails in readLines with an IOException before the new file is read.
        assertThrows(IOException.class, () -> new diff().diffFile(missing, present));
    }
}
