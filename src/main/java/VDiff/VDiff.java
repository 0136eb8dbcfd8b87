/*
 * Builds the main window around a DiffWidget for the two named files, with a toolbar whose first
 * button ends the process and whose second toggles a help window that shows the hunk colours. The
 * main window and HelpFrame share the package-private helpFrame field: it is null while no help
 * window is open and refers to the open one otherwise, and every path that disposes the help
 * window also sets it back to null. main checks the arguments before any window is built.
 */
package VDiff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * VDiff is a Swing implementation of a visual diff tool.
 *
 */
public class VDiff extends javax.swing.JFrame {

    /**
     * Written by the help button and by both of HelpFrame's close paths; the tests read it
     * directly.
     */
    HelpFrame helpFrame = null;

    public VDiff(String old_filename, String new_filename){
        super("VisualDiff");
        getContentPane().setLayout(new BorderLayout());

        // The widget gets the file names as given and fills the centre region, between the toolbar
        // above and the footer label below.
        DiffWidget diffWidget = new DiffWidget(old_filename, new_filename);
        getContentPane().add(diffWidget, BorderLayout.CENTER);

        JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
        
        getContentPane().add(toolbar, BorderLayout.NORTH);

        toolbar.addSeparator();

        // Toolkit.getImage treats the name as a file path relative to the working directory, not a
        // class path resource, so the icons appear only when run from a directory holding icons/.
        AbstractButton exitButton = new JButton(getResource("icons/Exit.png"));
        exitButton.setBorderPainted(false);
        exitButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    // Ends the whole process at once, help window included, without disposing
                    // anything first.
                    System.exit(0);
                }
            });
        toolbar.add(exitButton);

        toolbar.addSeparator();

        AbstractButton helpButton = new JButton(getResource("icons/Help.png"));
        helpButton.setBorderPainted(false);
        helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    // The help button toggles. One click opens the help window, the next disposes
                    // it and clears the reference so a later click opens a fresh one.
                    if (helpFrame == null) {
                        helpFrame = new HelpFrame(VDiff.this);
                    } else {
                        helpFrame.dispose();
                        helpFrame = null;
                    }
                }
            });
        toolbar.add(helpButton);

        Font font = new Font("helvetica", Font.PLAIN, 10);
        JComponent label = new JLabel("Powered by JLibDiff ;)", JLabel.RIGHT);
        label.setForeground(Color.black);
        label.setFont(font);
        getContentPane().add(label, BorderLayout.SOUTH);

        // Closing the main window ends the whole process, including any open help window.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                    System.exit(0);
                }
            }
            );

        // pack sizes the frame from the preferred sizes, the text areas asking for 20 rows by 40
        // columns each.
        pack();

        // The frame becomes visible before the constructor returns, so constructing a VDiff is
        // enough to open the window, as main and the tests rely on.
        show();
        toFront();
    }

    public ImageIcon getResource(String fname) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return new ImageIcon(toolkit.getImage(fname));
    }

    private static String USAGE = "java VDiff " +
        " file_r1 " +
        " file_r2";

    /***
     * Entry point: expects the two files to compare.
     */
    public static void main(String args[]){
        // Both files are checked before any window is built, and the first missing one shows a
        // warning and ends with status 1. Any other argument count shows the usage text and ends
        // with status 1.
        if (args.length==2) {           
            // The loop stops at the first missing file, since System.exit does not return, so only
            // that name is reported.
            for (int i=0; i<args.length; i++) {
                File file = new File(args[i]);
                if (!file.exists()) {
                    JOptionPane.showMessageDialog
                        (null, 
                         "could not find file called " + args[i] + ".", 
                         "Error", 
                         JOptionPane.WARNING_MESSAGE);
                    System.exit(1);
                }
            }                
            // The constructor opens the window itself, so no reference is kept; from then on the
            // window's own listeners end the process.
            new VDiff(args[0], args[1]);
        } else {
            JOptionPane.showMessageDialog
                (null, 
                 USAGE, 
                 "Usage", 
                 JOptionPane.WARNING_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * The HelpFrame. This displays the basic 3 colour separations
     * wizardry.
     */
    public static class HelpFrame extends JFrame {
        /**
         * Used only to reach and clear the main window's helpFrame field when this window closes.
         */
        final VDiff owner;

        public HelpFrame(VDiff owner) {
            super("Help");
            this.owner = owner;

            getContentPane().setLayout(new BorderLayout());

            JPanel panel;
            getContentPane().add(panel = new JPanel(), BorderLayout.CENTER);
            // One column with as many rows as labels, so the three colour samples stack
            // vertically.
            panel.setLayout(new GridLayout(0, 1));
            panel.setBackground(Color.black);

            JComponent label;

            label = new JLabel("block text added",
                               JLabel.CENTER);
            // Each text takes its colour from a HunkColorVisitor constant, so the legend follows
            // any change to those constants.
            label.setForeground(HunkColorVisitor.ADDED_COLOR);
            panel.add(label);

            label = new JLabel("block text removed",
                               JLabel.CENTER);
            label.setForeground(HunkColorVisitor.DELETED_COLOR);
            panel.add(label);

            label = new JLabel("block text changed",
                               JLabel.CENTER);
            label.setForeground(HunkColorVisitor.MODIFIED_COLOR);
            panel.add(label);

            AbstractButton button = new JButton("Close");
            button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        // This also clears the owner's reference, so the owner's help button next
                        // opens a new window instead of disposing this one.
                        HelpFrame.this.owner.helpFrame.dispose();
                        HelpFrame.this.owner.helpFrame = null;
                    }
                });
            getContentPane().add(button, BorderLayout.SOUTH);

            this.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        // Matches the Close button: the window goes away and the owner's field is
                        // cleared, so the next help click opens a fresh window.
                        dispose();
                        HelpFrame.this.owner.helpFrame = null;
                    }
                }
                );

            pack();
            // This overrides the packed size with a fixed 250 by 150.
            this.setSize(250,150);

            // Like the main window, it shows itself from the constructor, so the help button need
            // only construct it.
            show();
            toFront();
        }
    }
}
