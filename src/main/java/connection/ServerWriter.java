/*
 * Sends lines to one connected client as UTF-8 text. Closing first sends the "<<EOC" marker line,
 * then closes the writer.
 */
package connection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class ServerWriter {

	private PrintWriter out;
	
	public ServerWriter(Socket clientSocket) {
		try {
			// Auto-flush is on, so each println is pushed to the socket at once.
			this.out = new PrintWriter(new OutputStreamWriter(clientSocket.getOutputStream(), "UTF8"), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void communicate(String message) {
		out.println(message);
	}
	
	public void close() {
		communicate("<<EOC");
		out.close();
	}
}
