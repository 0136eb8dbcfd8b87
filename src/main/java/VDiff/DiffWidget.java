/*
 * The constructor builds a two-column panel, reads each file into its own read-only text area,
 * then diffs the same two files and hands the result to a visitor that highlights the differing
 * line ranges. The order is required because the visitor computes character offsets from the
 * areas' current text. Any read or diff failure prints the error and ends the JVM with status 1.
 */
package VDiff;

import JLibDiff.diff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A widget which provides two scrolling text panes to display the output of
 * diff.
 *
 */
public class DiffWidget extends JPanel {

    /**
     * Each name serves both as label text and as a path opened twice, once for display and once by
     * diff.
     */
    private String oldFilename, newFilename;

    private JTextArea oldTextArea, newTextArea;

    public DiffWidget(String oldFilename, String newFilename) {
        this.oldFilename = oldFilename;
        this.newFilename = newFilename;

        // This must run first, since it creates the text areas that the next two steps write into.
        createInterface();
        loadAndFillAreas();
        diffAndColorizeAreas();
    }

    private void createInterface() {
        setLayout(new BorderLayout());

        Container textPanel = new JPanel();
        add(textPanel);
        // Zero rows with two columns allows any number of rows, so the old panel lands left and
        // the new panel right, in add order.
        textPanel.setLayout(new GridLayout(0, 2));

        Container oldPanel = new JPanel();
        Container newPanel = new JPanel();

        oldPanel.setLayout(new BorderLayout());
        newPanel.setLayout(new BorderLayout());

        textPanel.add(oldPanel);
        textPanel.add(newPanel);

        // Twenty rows by forty columns only sets the preferred size, and the scroll panes handle
        // longer files.
        oldTextArea = new JTextArea(20, 40);
        newTextArea = new JTextArea(20, 40);

        JScrollPane oldPane = new JScrollPane(oldTextArea);
        JScrollPane newPane = new JScrollPane(newTextArea);

        oldPanel.add(oldPane, BorderLayout.CENTER);
        newPanel.add(newPane, BorderLayout.CENTER);

        oldPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        oldPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        newPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        newPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        oldTextArea.setEditable(false);
        newTextArea.setEditable(false);

        Font font = new Font("helvetica", Font.PLAIN, 12);

        JComponent oldLabel = new JLabel(oldFilename, JLabel.CENTER);
        oldLabel.setForeground(Color.black);
        oldLabel.setFont(font);

        JComponent newLabel = new JLabel(newFilename, JLabel.CENTER);
        newLabel.setForeground(Color.black);
        newLabel.setFont(font);

        oldPanel.add(oldLabel, BorderLayout.SOUTH);
        newPanel.add(newLabel, BorderLayout.SOUTH);
    }

    private void loadAndFillAreas() {
        try {
            LineNumberReader oldReader = new LineNumberReader(new FileReader(oldFilename));
            String oldLine;

            // readLine strips line terminators, so each line gets exactly one newline back,
            // including the last line. This keeps one character per line break for the visitor's
            // offset counting.
            while ((oldLine = oldReader.readLine()) != null) {
                oldTextArea.append(oldLine + "\n");
            }
            oldReader.close();

            LineNumberReader newReader = new LineNumberReader(new FileReader(newFilename));
            String newLine;

            while ((newLine = newReader.readLine()) != null) {
                newTextArea.append(newLine + "\n");
            }
            newReader.close();

        } catch (FileNotFoundException exception) {
            System.err.println(exception);
            exception.printStackTrace();
            // FileNotFoundException is itself an IOException, so both branches behave identically.
            System.exit(1);
        } catch (IOException exception) {
            System.err.println(exception);
            exception.printStackTrace();
            System.exit(1);
        }
    }

    private void diffAndColorizeAreas() {
        diff differ = new diff();
        try {
            // The diff rereads both files from disk rather than using the text areas, so a file
            // changed between the two reads can misalign the highlights.
            differ.diffFile(oldFilename, newFilename);
        } catch (IOException exception) {
            System.err.println(exception);
            exception.printStackTrace();
            System.exit(1);
        }
        differ.accept(new HunkColorVisitor(oldTextArea, newTextArea));
    }
}
