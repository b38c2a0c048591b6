package data;

import connection.ClientReader;
import connection.SocketServer;

import main.CortexTicketsSoftware;

/**
 * The DataManager stores data independent of GUI but not persisted to the hard disc
 */
public class DataManager {

	/** the event currently loaded */
	private static Event event;
	
	/** the current state of the software */
	private static Mode mode;
	
	/** reference to the socket reader for client-mode */
	private static ClientReader clientSocketReader;
	
	/** reference to the server socket for server-mode */
	private static SocketServer socketServer;

	/**
	 * @return the current event
	 */
	public static Event getEvent() {
		return DataManager.event;
	}

	/**
	 * @param event
	 *            a new event
	 */
	public static synchronized void setEvent(Event event) {
		DataManager.event = event;
	}

	/**
	 * @return current mode of the software
	 */
	public static synchronized Mode getMode() {
		return DataManager.mode;
	}

	/**
	 * Sets the new operation mode of the software and does necessary cleanup, e.g. terminate all connections
	 * to ensure that only the network mode is executed. The menu will be updated, too.
	 * 
	 * @param mode
	 */
	public static void setMode(Mode mode) {
		if (mode == Mode.CLIENT) {
			if (DataManager.clientSocketReader == null) {
				DataManager.clientSocketReader = new ClientReader();
			}
			if (DataManager.socketServer != null) {
				socketServer.close();
				socketServer = null;
			}
		} else if (mode == Mode.SERVER) {
			if (DataManager.clientSocketReader != null) {
				clientSocketReader.close();
				DataManager.clientSocketReader = null;
			}
			if (DataManager.socketServer == null) {
				socketServer = new SocketServer();
			}
		} else { // standalone
			if (DataManager.clientSocketReader != null) {
				clientSocketReader.close();
				DataManager.clientSocketReader = null;
			}
			if (DataManager.socketServer != null) {
				socketServer.close();
				DataManager.socketServer = null;
			}
		}
		DataManager.mode = mode;
		if (CortexTicketsSoftware.getMainWindow() != null) {
			CortexTicketsSoftware.getMainWindow().updateMenu();
		}
	}

	/**
	 * @return the server socket
	 */
	public static SocketServer getSocketServer() {
		return socketServer;
	}
	
	/**
	 * @param clientSocketReader the new reader
	 */
	public static void setClientSocketReader(ClientReader clientSocketReader) {
		DataManager.clientSocketReader = clientSocketReader;
	}
}
