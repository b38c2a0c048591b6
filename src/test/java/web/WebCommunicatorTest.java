/*
 * Runs the EventGate HTTP server in a separate Java process for the whole class and tests the
 * online side against it: the event list with right and wrong login, downloading an event directly
 * and through the login dialog, and the newer-version notice. The server reads a copy of the
 * stubs/eventgate folder, so the version test can rewrite a file without touching the originals.
 */
package web;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;
import data.Event;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import util.FileHelper;
import util.VersionCheck;

/** Loading events online, from the stand-in web server started as the README says. */
public class WebCommunicatorTest {

	private static final File FOLDER = new File("target/eventgate");
	private static Process eventGate;

	@BeforeClass
	public static void startEventGate() throws Exception {
		FOLDER.mkdirs();
		for (File file : new File("stubs/eventgate").listFiles()) {
			Files.copy(file.toPath(), new File(FOLDER, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The port is read from the eventgate.port system property; without it the process cannot
		// be started.
		String port = System.getProperty("eventgate.port");
		eventGate = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/EventGate.java", port,
				FOLDER.getPath()).inheritIO().start();
		// Polls until a socket connect succeeds, as the new process needs time before it accepts
		// connections; waitFor gives up after 15 seconds.
		waitFor("the stand-in web server", () -> {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	@AfterClass
	public static void stopEventGate() {
		eventGate.destroy();
	}

	private static void login(String password) {
		// The credentials live on the shared WebCommunicator instance, so each test sets them
		// before any request.
		WebCommunicator.getInstance().setUsername("kasse@example.org");
		WebCommunicator.getInstance().setPassword(password);
	}

	@Test
	public void eventListAfterRightLoginAndRefusalOfAWrongOne() throws Exception {
		login("einlass2026");
		DefaultTableModel model = new EventListParser().getTableModelForXMLEventList(
				WebCommunicator.getInstance().getEventOverview());
		// Two events are listed; the second row's -1 in column 2 is what the login dialog test
		// finds rendered disabled.
		assertEquals(2, model.getRowCount());
		assertEquals(" Frühlingskonzert", model.getValueAt(0, 0));
		assertTrue(((String) model.getValueAt(0, 1)).contains("14.03.2026 um 20:00 Uhr"));
		assertEquals("1001", model.getValueAt(0, 2));
		assertEquals("-1", model.getValueAt(1, 2));

		// With a wrong password the server answers 403, which getEventOverview must turn into an
		// IOException.
		login("falsch");
		try {
			WebCommunicator.getInstance().getEventOverview();
			fail("a wrong login must be refused");
		} catch (IOException expected) {
		}
	}

	@Test
	public void downloadedEventIsLoadedAndStored() throws Exception {
		// Deleting first makes the exists check prove that loading wrote the file.
		STORED.delete();
		login("einlass2026");
		Event event = new FileHelper().loadInternetFile(WebCommunicator.getInstance().getEvent("1001"));
		assertEquals("Frühlingskonzert", event.getTitle());
		assertEquals(8, event.getTickets().size());
		assertTrue(STORED.exists());
	}

	@Test
	public void loginDialogRefusesEmptyAndWrongLoginsThenDownloadsTheClosedEvent() {
		window();
		clickMenu("Event aus dem Internet laden ...");
		JDialog dialog = showing(gui.LoginFormDialog.class, null);
		JTextField user = find(dialog, JTextField.class, null);
		JPasswordField password = find(dialog, JPasswordField.class, null);
		onEdt(() -> user.setText(""));
		click(dialog, "Login");
		// An empty user field must bring up the notice asking for both fields; the value 0 closes
		// it.
		answer("sowohl Ihre E-Mailadresse als auch Ihr Passwort", 0);

		onEdt(() -> {
			user.setText("kasse@example.org");
			password.setText("falsch");
		});
		click(dialog, "Login");
		answer("Login fehlgeschlagen", 0);
		assertTrue(dialog.isShowing());

		onEdt(() -> password.setText("einlass2026"));
		click(dialog, "Login");
		JTable list = showing(JTable.class, null);
		waitFor("the event list", () -> list.getRowCount() == 2 && !dialog.isShowing());
		onEdt(() -> assertFalse(list.getCellRenderer(1, 2).getTableCellRendererComponent(list, "-1", false,
				false, 1, 2).isEnabled()));

		STORED.delete();
		// Runs without waiting since the download may open further dialogs; editCellAt puts the
		// cell's button editor in place so it can be clicked.
		later(() -> {
			list.editCellAt(0, 2);
			((JButton) list.getEditorComponent()).doClick();
		});
		waitFor("the downloaded event", () -> window().getScanPanel() != null && DataManager.getEvent() != null
				&& DataManager.getEvent().getId() == 1001 && window().jTabbedPane.isShowing());
		assertTrue(STORED.exists());
	}

	@Test
	public void newerVersionIsAnnounced() throws Exception {
		File version = new File(FOLDER, "currentVersion");
		// A higher version on the server makes VersionCheck show its notice, run on its own thread
		// so the test can answer it; finally restores 3.2 for later tests.
		Files.write(version.toPath(), "3.3\n".getBytes());
		try {
			new Thread(new VersionCheck()).start();
			answer("veraltete Version", 0);
		} finally {
			Files.write(version.toPath(), "3.2\n".getBytes());
		}
	}
}
