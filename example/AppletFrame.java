/*
 * Hosts the applet in an AWT window, calling init and then start itself as a browser would, before
 * the window is shown.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stand-in for the applet's host: shows ExportToEDFApplet in a window. */
public class AppletFrame {
    public static void main(String[] args) {
        Frame frame = new Frame("ExportToEDFApplet");
        ExportToEDFApplet applet = new ExportToEDFApplet();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(500, 150);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Without this exit, the AWT event thread would keep the process alive after the
                // window closes.
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }
}
