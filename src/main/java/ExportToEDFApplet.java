/*
 * Applet that builds and launches a command line for an external viewer's EDF export. Two buttons
 * share one file dialog: one picks the executable and stores its path in the static execommand,
 * the other picks a .rsl file and splits its folder into a location prefix and the serial and
 * acquisition fields. The start button reads that shared state and the two text fields, then
 * starts the process without waiting for it. If no location is chosen first, the default prefix
 * and the field values set in init are used.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Applet that starts the viewer application's EDF export for a chosen
 * raw data location, serial and acquisition number.
 */

public class ExportToEDFApplet extends Applet implements ActionListener{
    Button application;
    Button location;
    /**
     * Holds the "-location=" prefix ending in a separator; the serial from argbox2 is appended
     * only when the command is built.
     */
    String locatepath;
    FileDialog open;
    TextField argbox2, argbox3;
    Label option2, option3, msg;
    Button startbutton;

    private static String execommand = "C:\\Alice5\\exe\\AliceViewer.exe";
    private static final String EXPORT_ACTION = "-action=edfexport";
    private static String arg1 = "";
    private String osname;

    public ExportToEDFApplet() {
        application = new Button("locate application");
        location = new Button("locate raw data");
        locatepath = "-location=C:\\al5_data\\";
        // One dialog serves both buttons, so getDirectory and getFile always reflect the most
        // recent show.
        open = new FileDialog((Dialog)null);
        argbox2 = new TextField(25);
        argbox3 = new TextField(25);
        option2 = new Label("serial=");
        option3 = new Label("acqno=");
        msg = new Label("");
        startbutton = new Button("Start Application");
    }

    public void init() {

        try {
            Class securityClass = Class.forName("java.security.AccessController");
            if (securityClass != null) {
                System.out.println("Sun JVM is working");
            }
        } catch (Throwable ex) {

        }

        // A 4x2 grid fills row by row, so the add order below fixes the layout: the two locate
        // buttons, then serial, then acqno, then the message and start button.
        this.setSize(500, 150);
        GridLayout gridLayout = new GridLayout(4, 2);
        gridLayout.setHgap(15);
        gridLayout.setVgap(15);

        this.setLayout(gridLayout);
        this.setBackground(Color.white);
        location.addActionListener(new java.awt.event.
                                   ActionListener() {
            public void actionPerformed(ActionEvent e) {
                msg.setText("") ;

                open.show();
                String directory = open.getDirectory();
                // A cancelled dialog returns a null file and lands in the "not a valid rsl file"
                // branch.
                if (open.getFile() != null && open.getFile().endsWith(".rsl")) {
                if ((directory != null) && !directory.isEmpty()) {
                    // The pattern is the platform's separator. Trailing empty strings are dropped,
                    // so the last element is the innermost folder, e.g. "C:\data\A5X\a12\" gives
                    // [C:, data, A5X, a12] on Windows and "/data/A5X/a12/" gives [, data, A5X, a12].
                    String[] dstr = directory.split(Pattern.quote(File.separator));

                    // At least two parts are needed because the serial and acquisition number are
                    // taken from the last two indices.
                    if (dstr.length >= 2) {
                        // The prefix is rewritten even when the pattern check below fails, so a
                        // later start uses the new parent folder with whatever serial is typed.
                        locatepath = "-location=";
                        for (int i = 0; i < dstr.length - 2; i++) {
                            locatepath += dstr[i] + File.separator;
                        }
                        // the last two folders are expected to be the serial and the acquisition number
                        if(dstr[dstr.length - 2].matches( "[A][0-9A-Za-z]*") && dstr[dstr.length -1].matches("[a][0-9A-Za-z]*")){

                            argbox2.setText(dstr[dstr.length - 2]);
                            argbox3.setText(dstr[dstr.length - 1]);
                        } else {
                            msg.setText("fill the serial no and aqc no manually");
                            argbox2.setText("");
                            argbox3.setText("");

                        }


                    }
                }
                } else {
                    msg.setText("not a valid rsl file");
                }

            }
        });

        application.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                msg.setText("");
                open.show();
                String directory = open.getDirectory();
                String fileName = open.getFile();

                // A cancelled or empty selection leaves the current executable path unchanged.
                if ((directory == null) || (directory.isEmpty()) || (fileName == null))
                {
                }
                else
                {
                    if (fileName.endsWith(".exe"))
                    {
                    execommand = directory + File.separator + fileName;
                    }
                    else {
                        msg.setText("not a valid executable file");
                    }
                }
            }
        });

        add(application);
        add(location);

        add(option2);
        add(argbox2);
        add(option3);
        add(argbox3);
        add(msg);
        startbutton.addActionListener(this);
        
        add(startbutton);
        argbox2.setText("A5BS08204");
        argbox3.setText("a0090467");


    }

    public void actionPerformed(ActionEvent ae) {
        String click = ae.getActionCommand();
        // The start button's action command defaults to its label, so this check matches only that
        // button.
        if (click.equals("Start Application")) {
            try {
                msg.setText("");
                // For "C:\data\A5X\a12\" this yields "-location=C:\data\A5X", "-serial=A5X" and
                // "-acqno=a12"; the array form passes each argument without shell splitting.
                String[] command = new String[] {
                        execommand,
                        EXPORT_ACTION,
                        locatepath + argbox2.getText(),
                        "-serial=" + argbox2.getText(),
                        "-acqno=" + argbox3.getText()
                };
                System.out.println("command executing.......... " + String.join(" ", command));
                // The process is started and not waited on, so the applet does not see its exit
                // status or output.
                new ProcessBuilder(command).start();
                System.out.println("ALICE VIWER WORKING");


            } catch (IOException e) {
                msg.setText("Cannot run program");
            }


        }
    }
}
