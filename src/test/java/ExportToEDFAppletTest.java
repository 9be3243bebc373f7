/*
 * Drives the applet's export form through its buttons without opening any real dialog. Each test
 * swaps in a file dialog that returns preset answers, fires the button's listener directly, and
 * then checks the text boxes and the message label. Starting the viewer launches an executable
 * from the stubs folder, and the test reads back the four argument lines expected in viewer.log.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ExportToEDFAppletTest {
    /**
     * Made absolute so the path handed to the launched process does not depend on that process's
     * working directory.
     */
    private static final File STUBS = new File("stubs").getAbsoluteFile();
    private static final File LOG = new File(STUBS, "viewer.log");
    private static final String ROOT = new File("raw").getAbsolutePath();

    private ExportToEDFApplet applet;

    @Before
    public void openApplet() {
        applet = new ExportToEDFApplet();
        applet.init();
        // Deleting the log before each test keeps an earlier run's arguments from ending
        // startViewer's wait early.
        LOG.delete();
    }

    /** Presses the button after the next file dialog is set to answer the given folder and file. */
    private void choose(Button button, String directory, String file) {
        // The empty show override keeps the modal dialog from blocking, so the applet reads back
        // exactly the directory and file set below.
        applet.open = new FileDialog((Dialog) null) {
            public void show() {
            }
        };
        applet.open.setDirectory(directory);
        applet.open.setFile(file);
        press(button);
    }

    private void press(Button button) {
        // Calls the first listener on this thread, so the button's handler has finished before
        // press returns.
        button.getActionListeners()[0].actionPerformed(
                new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }

    /** Presses Start Application and returns the arguments the stand-in viewer was given. */
    private List<String> startViewer() throws Exception {
        press(applet.startbutton);
        // Polls every 100 ms for at most 100 rounds, about ten seconds, until the log holds all
        // four lines, then reads whatever exists.
        for (int i = 0; i < 100 && !(LOG.exists() && Files.readAllLines(LOG.toPath()).size() == 4); i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(LOG.toPath());
    }

    @Test
    public void opensFourByTwoFormPrefilled() {
        GridLayout grid = (GridLayout) applet.getLayout();
        assertEquals(4, grid.getRows());
        assertEquals(2, grid.getColumns());
        assertEquals(8, applet.getComponentCount());
        assertEquals("A5BS08204", applet.argbox2.getText());
        assertEquals("a0090467", applet.argbox3.getText());
    }

    @Test
    public void startsChosenViewerWithExportArguments() throws Exception {
        choose(applet.application, STUBS.getPath(), "viewer.exe");
        applet.argbox2.setText("A5T");
        applet.argbox3.setText("a7");
        // With no raw data folder chosen, the location is a fixed drive path followed by the
        // serial box text, here A5T.
        assertEquals(Arrays.asList("-action=edfexport", "-location=C:\\al5_data\\A5T", "-serial=A5T",
                "-acqno=a7"), startViewer());
    }

    @Test
    public void rejectsFileThatIsNotExeAndKeepsViewer() throws Exception {
        choose(applet.application, STUBS.getPath(), "viewer.exe");
        // The .sh choice is refused, so the earlier viewer.exe remains the one started.
        choose(applet.application, STUBS.getPath(), "viewer.sh");
        assertEquals("not a valid executable file", applet.msg.getText());
        assertEquals("-action=edfexport", startViewer().get(0));
    }

    @Test
    public void reportsViewerThatCannotStart() {
        choose(applet.application, STUBS.getPath(), "missing.exe");
        press(applet.startbutton);
        assertEquals("Cannot run program", applet.msg.getText());
    }

    @Test
    public void rawDataFolderFillsSerialAcqnoAndLocation() throws Exception {
        // The trailing empty element ends the directory with a separator, giving ROOT/A5X/a12/,
        // the way a dialog reports it.
        choose(applet.location, String.join(File.separator, ROOT, "A5X", "a12", ""), "x.rsl");
        assertEquals("A5X", applet.argbox2.getText());
        assertEquals("a12", applet.argbox3.getText());
        choose(applet.application, STUBS.getPath(), "viewer.exe");
        // The location is the serial folder, one level above the acquisition folder a12.
        assertEquals("-location=" + ROOT + File.separator + "A5X", startViewer().get(1));
    }

    @Test
    public void rawDataInOtherFoldersAsksForManualEntry() {
        // Here the folder names do not fit the serial and acquisition pattern, so both boxes are
        // cleared.
        choose(applet.location, String.join(File.separator, ROOT, "data", "raw", ""), "x.rsl");
        assertEquals("fill the serial no and aqc no manually", applet.msg.getText());
        assertEquals("", applet.argbox2.getText());
        assertEquals("", applet.argbox3.getText());
    }

    @Test
    public void rejectsRawDataThatIsNotRsl() {
        choose(applet.location, String.join(File.separator, ROOT, "A5X", "a12", ""), "x.txt");
        assertEquals("not a valid rsl file", applet.msg.getText());
        // A rejected file leaves the prefilled defaults untouched.
        assertEquals("A5BS08204", applet.argbox2.getText());
        assertEquals("a0090467", applet.argbox3.getText());
    }
}
