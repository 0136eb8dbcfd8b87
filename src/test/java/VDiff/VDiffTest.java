/*
 * Builds real Swing windows from temporary files and inspects them by walking the component tree,
 * so it needs a display, since constructing a JFrame in a headless environment throws
 * HeadlessException. The first test checks the highlights that DiffWidget leaves in its two text
 * areas for each hunk kind. The second drives the help button and the help window's close paths
 * through the shared helpFrame field.
 */
package VDiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.Highlighter.Highlight;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VDiffTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    /**
     * Lists the components of the given class under the container, in tree order.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            // A match that is itself a container is still searched, so nested matches follow their
            // parent in the list.
            if (component instanceof Container)
                found.addAll(find((Container) component, type));
        }
        return found;
    }

    private static void assertHighlight(Highlight highlight, int start, int end, Object painter) {
        assertEquals(start, highlight.getStartOffset());
        assertEquals(end, highlight.getEndOffset());
        assertSame(painter, highlight.getPainter());
    }

    @Test
    public void comparesTwoFiles() throws IOException {
        // Line 2 is changed, old line 4 is deleted and new line 5 is added.
        DiffWidget widget = new DiffWidget(write("same1\nold\nsame2\ngone\nsame3\n"),
                                           write("same1\nnew\nsame2\nsame3\nextra\n"));
        List<JTextArea> areas = find(widget, JTextArea.class);
        // The first area is taken as the old file and the second as the new file.
        assertEquals(2, areas.size());

        Highlight[] oldHighlights = areas.get(0).getHighlighter().getHighlights();
        assertEquals(2, oldHighlights.length);
        // Counted in the file text, 5 to 9 is the break after same1 plus old, and 15 to 20 the
        // break after same2 plus gone.
        assertHighlight(oldHighlights[0], 5, 9, HunkColorVisitor.painterModified);
        assertHighlight(oldHighlights[1], 15, 20, HunkColorVisitor.painterDeleted);

        Highlight[] newHighlights = areas.get(1).getHighlighter().getHighlights();
        assertEquals(2, newHighlights.length);
        assertHighlight(newHighlights[0], 5, 9, HunkColorVisitor.painterModified);
        // In the new text, 5 to 9 is the break after same1 plus new, and 21 to 27 the break after
        // same3 plus extra.
        assertHighlight(newHighlights[1], 21, 27, HunkColorVisitor.painterAdded);

        // A changed first line that is empty leaves the unchanged line after it unmarked.
        widget = new DiffWidget(write("\nsame\n"), write("x\nsame\n"));
        areas = find(widget, JTextArea.class);
        // The old side's range stays empty at 0 to 0, while x in the new file gives 0 to 1.
        assertHighlight(areas.get(0).getHighlighter().getHighlights()[0], 0, 0, HunkColorVisitor.painterModified);
        assertHighlight(areas.get(1).getHighlighter().getHighlights()[0], 0, 1, HunkColorVisitor.painterModified);
    }

    @Test
    public void helpOpensAndClosesItsWindow() throws IOException {
        VDiff frame = new VDiff(write("a\n"), write("b\n"));
        try {
            // The toolbar holds Exit, then Help.
            JToolBar toolbar = find(frame.getContentPane(), JToolBar.class).get(0);
            // Index 1 picks Help, since find lists the toolbar buttons in the order they were
            // added.
            JButton help = find(toolbar, JButton.class).get(1);

            help.doClick();
            JFrame first = frame.helpFrame;
            assertTrue(first.isShowing());
            help.doClick();
            assertNull(frame.helpFrame);
            // A disposed frame is no longer displayable, which shows the second click disposed the
            // first window rather than hiding it.
            assertFalse(first.isDisplayable());

            help.doClick();
            JFrame second = frame.helpFrame;
            // The help window's only button is Close.
            find(second.getContentPane(), JButton.class).get(0).doClick();
            assertNull(frame.helpFrame);
            assertFalse(second.isDisplayable());

            help.doClick();
            // The closing event goes straight to the window listener, which clears the field, so
            // the next click must open a new window rather than dispose one.
            frame.helpFrame.dispatchEvent(new WindowEvent(frame.helpFrame, WindowEvent.WINDOW_CLOSING));
            help.doClick();
            assertTrue(frame.helpFrame.isShowing());
            frame.helpFrame.dispose();
        } finally {
            // Disposing here keeps a failed assertion from leaving the window open, and it avoids
            // the close path that calls System.exit.
            frame.dispose();
        }
    }
}
