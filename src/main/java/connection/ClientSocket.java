/*
 * Static holder for the client's single connection to the server address given by setIp.
 * getClientSocket connects lazily whenever there is no socket or it is closed, so after
 * resetSocket the next caller gets a new connection. connect returns null on failure and leaves
 * the previous socket field unchanged, so getClientSocket can return null or a closed socket.
 */
package connection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import util.Config;

public class ClientSocket {

	private static Socket clientSocket = null;
	private static PrintWriter printWriter = null;
	private static String ip = null;
	
	/**
	 * connects to server
	 * @return returns socket if connection was successful
	 */
	private static Socket connect() {
		try {
			System.out.println("init connection to " + ip);
			clientSocket = new Socket(ip, Config.SOCKETPORT);
			return clientSocket;
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public static Socket getClientSocket() {
		if (clientSocket == null || clientSocket.isClosed() == true) { 
			connect();
		}
		return clientSocket;
	}

	public static PrintWriter getPrintWriter() {
		if (printWriter != null)
			return printWriter;
		
		try {
			// The writer is created with autoflush on, so each println is sent to the server at
			// once.
			return new PrintWriter(new OutputStreamWriter(getClientSocket().getOutputStream(), "UTF8"), true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void setIp(String ipaddr) {
		ip = ipaddr;
	}
	
	public static String getIp() {
		return ip;
	}
	
	public static void resetSocket() {
		try {
			if (clientSocket != null)
				clientSocket.close();
		} catch (IOException e) {}
		// Clearing the field makes the next getClientSocket call open a new connection.
		clientSocket = null;
	}	
}
