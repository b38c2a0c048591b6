/*
 * Per-client thread, started by its constructor, that pairs a ServerWriter and a ServerHandler on
 * the same accepted socket. It reads UTF-8 lines until the stream ends and hands each line to the
 * handler, while "<<EOC" closes the connection. At the end it closes the socket and removes itself
 * from the SocketServer pool, so broadcasts no longer reach it.
 */
package connection;

import data.DataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class ServerReader extends Thread {

	private Socket clientSocket;
	private ServerHandler serverHandler;
	private ServerWriter serverWriter;
	private BufferedReader in;
    
    public ServerReader(Socket clientSocket) {
    	this.clientSocket = clientSocket;
    	this.serverWriter = new ServerWriter(clientSocket);
    	this.serverHandler = new ServerHandler(serverWriter);
    	start();
    }
    
    public ServerWriter getWriter() {
    	return serverWriter;
    }
    
    @Override
    public void run() {
	    try {
    		in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "UTF8"));
	    
	        String inputLine;
	        while ((inputLine = in.readLine()) != null) {
	        	if (inputLine.equals("<<EOC")) {
	        		in.close();
	        		clientSocket.close();
	        		serverHandler = null;
	        		System.out.println("Server: Connection to one client closed");
	        	} else {
	        		serverHandler.process(inputLine);
	        	}
	        }
	        // Reaching the end of the stream is turned into InterruptedException, so it leads to
	        // the same quiet cleanup below without printing a trace.
	        throw new InterruptedException();
	    } catch (InterruptedException e) {
	    } catch (IOException e) {
	    	// Removal is repeated after the catch; removing a reader that is already gone from the
	    	// CopyOnWriteArrayList has no effect.
	    	DataManager.getSocketServer().removeServerReader(this);
			e.printStackTrace();
		}
		try {
			clientSocket.close();
		} catch (IOException e) {
		}
		DataManager.getSocketServer().removeServerReader(this);
    	this.interrupt();
    	this.stop();
    }
    
    /**
     * Called from another thread, such as SocketServer.close; stop() on this reader does not stop
     * the caller, so the writer is still closed afterwards.
     */
    public void close() {
		Thread.currentThread().interrupt();
    	this.interrupt();
    	this.stop();
    	System.out.println("Closing server reader and writer");
    	serverHandler = null;
    	serverWriter.close();
    }
}
