/*
 * A listening thread accepts clients on Config.SOCKETPORT and creates a ServerReader for each one,
 * keeping them in a pool. broadcast sends a message through each pooled reader's writer, and
 * readers remove themselves when their connection ends. An optional RunAsServerDialog is told
 * whenever a reader is added or removed. running reports whether the port could be opened and
 * whether the last accept succeeded.
 */
package connection;

import gui.RunAsServerDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;

import util.Config;

public class SocketServer extends Thread {

	private ServerSocket serverSocket;
	/**
	 * A CopyOnWriteArrayList lets broadcast and closeServerReaders iterate while reader threads
	 * add or remove entries at the same time.
	 */
	private CopyOnWriteArrayList<ServerReader> readerPool;
	private RunAsServerDialog notifyDialog = null;
	private boolean running = false;
	
	public SocketServer() {
		readerPool = new CopyOnWriteArrayList<ServerReader>();
		try {
			// If the port cannot be bound, the thread is never started and isRunning returns
			// false, so the caller can detect the failure.
			serverSocket = new ServerSocket(Config.SOCKETPORT);
			running = true;
			start();
		} catch (IOException e) {
			System.out.println("Could not listen on port 26891");
			running = false;
		}
	}
	
	@Override
	public void run() {
		// The loop has no exit of its own; close() ends it by stopping the thread.
		while(true) {
			try {
				Socket clientSocket = serverSocket.accept();
				running = true;
				if (clientSocket.getInetAddress().getHostAddress() == null) {
					System.out.println("wrong connection");
				} else {
					ServerReader serverReader = new ServerReader(clientSocket);
					readerPool.add(serverReader);
					if (notifyDialog != null) {
						notifyDialog.setServerStatus();
					}
				}
			} catch (IOException e) {
				// A failed accept marks the server as not running, but the loop keeps going, and
				// the next accepted client sets it back to true.
				running = false;
				e.printStackTrace();
			} catch (Exception ex) {
				running = false;
				ex.printStackTrace();
			}
		}
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void close() {
		try {
			closeServerReaders();
			if (serverSocket != null)
				serverSocket.close();
			this.interrupt();
			this.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void broadcast(String message) {
		for(ServerReader reader: readerPool) {
			reader.getWriter().communicate(message);
		}
	}
	
	public int getClientCount() {
		return readerPool.size();
	}
	
	/**
	 * Returns the local host's address as InetAddress resolves it, or null if it cannot be
	 * resolved.
	 */
	public String getIP() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ue) {
			ue.printStackTrace();
			return null;
		}
	}
	
	public void notifyMe(RunAsServerDialog dialog) {
		this.notifyDialog = dialog;
	}
	
	public void removeServerReader(ServerReader serverReader) {
		readerPool.remove(serverReader);
		if (notifyDialog != null) {
			notifyDialog.setServerStatus();
		}
	}
	
	private void closeServerReaders() {
		for(ServerReader reader: readerPool) {
			reader.close();
		}	
	}
}
