/*
 * A background thread, started by its own constructor, reads UTF-8 lines from the shared
 * ClientSocket and passes each one to a ClientHandler. If reading fails and close() was not the
 * cause, it shows a retry dialog. Each retry resets the socket and sends a test request. On
 * success, a new ClientReader replaces this one in DataManager, the event is requested again and
 * the window returns to scan mode. Choosing to quit, or closing the dialog, ends the program.
 */
package connection;

import data.DataManager;

import gui.MainWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JOptionPane;

import main.CortexTicketsSoftware;

public class ClientReader extends Thread {

	ClientHandler clientHandler = new ClientHandler();
	/**
	 * Volatile so that a close() call on another thread is seen by this reader's catch block,
	 * which then returns quietly instead of showing the error dialog.
	 */
	private volatile boolean closed = false;
	
	public ClientReader() {
		start();
	}
	
	@Override
	public void run() {
		super.run();
		init();
	}

	public void close() {
		try {
			// Set before the socket is closed, so that the IOException this causes in readLine is
			// recognised as intended.
			closed = true;
			ClientSocket.getClientSocket().close();
			stop();
		} catch (Exception e) {}
	}
	
	private void init() {
		Socket clientSocket = ClientSocket.getClientSocket();
		if(clientSocket != null) {
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "UTF8"));

				String inputLine;
			    while ((inputLine = in.readLine()) != null) {

		    		// "<<EOC" marks the end of the connection, so the reader and the socket are
		    		// closed instead of passing the line on.
		    		if (inputLine.equals("<<EOC")) {
		    			in.close();
		    			clientSocket.close();
		    			System.out.println("Connection closed");
		    		} else {
		    			clientHandler.process(inputLine);
		    		}
			    }
			} catch (IOException e) {
				if (closed)
					return;
				e.printStackTrace();
				// Option 0, "Erneut versuchen", has index 0, which equals JOptionPane.YES_OPTION,
				// so the loop below runs only while the user picks retry; closing the dialog
				// returns -1 and leads to exit.
				int joption = connectionError();
				CortexTicketsSoftware.getMainWindow().showPleaseWaitScreen();
				while (joption == JOptionPane.YES_OPTION) {
					ClientSocket.resetSocket();
					// On success, stop() throws ThreadDeath in this thread, so the System.exit
					// below is not reached on that path.
					if (ClientWriter.requestTest()) {
						DataManager.setClientSocketReader(new ClientReader());
						ClientWriter.requestEvent();
						CortexTicketsSoftware.getMainWindow().setMode(MainWindow.SCANMODE);
						CortexTicketsSoftware.getMainWindow().resetTicketTablePanel();
						CortexTicketsSoftware.getMainWindow().initializeScanScreen();
						this.interrupt();
						this.stop();
					} else {
						// A failed test asks again, so the user can keep retrying or quit.
						joption = connectionError();
					}
				}
				System.exit(0);
			}
			finally {
				this.interrupt();
				this.stop();
			}
		}
		this.interrupt();
		this.stop();
	}
	
	private int connectionError() {
	    Object[] options = {"Erneut versuchen", "Programm beenden"};
	    return JOptionPane.showOptionDialog(CortexTicketsSoftware.getMainWindow(),
	    	"Die Verbindung zum Ticketserver wurde unterbrochen. Bitte überprüfen Sie Ihr\nNetzwerk und ob der Ticketserver ordnungsgemäß läuft.",
	        "Verbindungsfehler.",
	        JOptionPane.DEFAULT_OPTION,
	        JOptionPane.ERROR_MESSAGE,
	        null,
	        options,
	        options[0]);
	}
}
