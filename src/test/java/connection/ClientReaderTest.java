/*
 * Runs a second JVM with ServerProcess, which serves the sample event as the server, and drives
 * this JVM's window as a client against it. The test checks that the address is validated, that
 * the event arrives, that a barcode scan is checked through the server, and that a disconnect
 * brings no lost-connection message.
 */
package connection;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;
import data.Mode;

import gui.RunAsClientDialog;
import gui.ScanPanel;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Running as client of a second copy of the program that runs as server on 127.0.0.1. */
public class ClientReaderTest {

	@Test
	public void clientGetsTheServersEventScansThroughItAndDisconnects() throws Exception {
		File appData = new File("target/server");
		// Deleting the stored event first keeps a file left over from an earlier run from
		// satisfying the stored-scan wait.
		new File(appData, "CortexTickets/event_1001.ctt").delete();
		appData.mkdirs();
		// The child runs with the same Java binary and classpath, so it finds the test classes and
		// ServerProcess.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ServerProcess.class.getName());
		// APPDATA points the server's storage into target/server, where the test later reads
		// event_1001.ctt.
		builder.environment().put("APPDATA", appData.getPath());
		Process server = builder.redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String line;
			// Skips the output until a line starts with "server ". If the process ends first, line
			// is null and the assertion below fails.
			while ((line = out.readLine()) != null && !line.startsWith("server ")) {
			}
			assertEquals("server running", line);

			window();
			clickMenu("Mit Ticket-Server verbinden ...");
			JDialog dialog = showing(RunAsClientDialog.class, null);
			JTextField ip = find(dialog, JTextField.class, null);
			onEdt(() -> ip.setText("127.0.0"));
			click(dialog, "Verbinden");
			// A three-part address is rejected with an error message instead of a connection
			// attempt.
			answer("IP-Adresse ist fehlerhaft", 0);

			onEdt(() -> ip.setText("127.0.0.1"));
			click(dialog, "Verbinden");
			answer("erfolgreich hergestellt", 0);
			assertEquals(Mode.CLIENT, DataManager.getMode());
			// The event arrives over the socket asynchronously, so this polls until event 1001 and
			// its scan panel are there.
			waitFor("the server's event", () -> DataManager.getEvent() != null
					&& DataManager.getEvent().getId() == 1001 && window().getScanPanel() != null);

			scan("CT1001100007");
			waitFor("the answer", () -> ScanPanel.SUCCESS.equals(scanResult()));
			File stored = new File(appData, "CortexTickets/event_1001.ctt");
			// storedUsed reads the ticket's used flag from the server's saved file, so this proves
			// the server itself recorded the client's scan.
			waitFor("the server's scan", () -> "true".equals(storedUsed(stored, 100007)));
			waitFor("the server's count", () -> headerCount().contains("2 von 8"));

			clickMenu("Mit Ticket-Server verbinden ...");
			click(showing(RunAsClientDialog.class, null), "Trennen");
			answer("Verbindung zum Ticketserver wirklich trennen", JOptionPane.YES_OPTION);
			assertEquals(Mode.STANDALONE, DataManager.getMode());
			assertNull(DataManager.getEvent());
			// a disconnect is no lost connection
			Thread.sleep(1000);
			for (Window w : Window.getWindows()) {
				assertNull(w.isShowing() ? find(w, JOptionPane.class, "Verbindung zum Ticketserver wurde unterbrochen") : null);
			}
		} finally {
			// Destroying the server in finally keeps the child JVM from outliving a failed
			// assertion.
			server.destroy();
		}
	}
}
