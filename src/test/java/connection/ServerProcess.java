package connection;

import data.DataManager;
import data.Mode;
import data.XMLLoader;

import gui.GuiTestSupport;
import gui.MainWindow;

import java.io.FileInputStream;

/** A second copy of the program for the client test: it opens the sample event and runs as server. */
public class ServerProcess {

	public static void main(String[] args) throws Exception {
		MainWindow window = GuiTestSupport.window();
		DataManager.setEvent(new XMLLoader().loadEventToGui(new FileInputStream(GuiTestSupport.SAMPLE)));
		GuiTestSupport.onEdt(() -> {
			window.setMode(MainWindow.SCANMODE);
			window.resetTicketTablePanel();
			window.initializeScanScreen();
			// Server mode is set last, once the event and its scan screen exist.
			DataManager.setMode(Mode.SERVER);
		});
		// The client test waits for this line. Its first word must stay "server ".
		System.out.println(DataManager.getSocketServer().isRunning() ? "server running" : "server failed");
	}
}
