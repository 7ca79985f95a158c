/*
 * Keeps a raw TCP connection to ServerConfig's host and port on its own thread. run connects,
 * starts a 30-second heartbeat timer, then reads 1024-byte chunks, stamping the static
 * lastActivityTime and collecting text until a chunk ends in a comma. Each comma-separated piece
 * is then decoded with AppUtils.decodeBase64 and handed to handleText. Outgoing packets are
 * serialized, encoded, comma-terminated, and written only once connectionState is past connecting.
 * Each packet also stays in pendingPackets until removePacket drops it by messageId. When reading
 * stops, onReceiveEnd runs and then disconnect.
 */
package com.taltadex.managers;

import android.util.Log;

import com.taltadex.classes.OutgoingMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SocketClient extends Thread {

	InetAddress serverAddress;
	private Socket socket = null;
	private InputStream socketInput = null;
	/**
	 * Static, so it is shared by every SocketClient and read by HeartbeatTask. -1 means no data
	 * has arrived yet.
	 */
	static long lastActivityTime = -1;
	private OutputStream socketOutput = null;
	public ConnectionState connectionState = ConnectionState.notConnected;
	/**
	 * Each packet is added here before writing, even when the write is skipped or fails.
	 */
	public List pendingPackets = new ArrayList();
	private OutgoingMessage packetTemplate = new OutgoingMessage();

	private Timer heartbeatTimer = null;

 

	public String receiveBuffer = "";

	public SocketClient() {

	}

 

	  public void removePacket(long messageId) {
	        // The loop stops at the first match, which also keeps the for-each iterator from
	        // advancing after remove. An unknown id leaves the list unchanged.
	        for (OutgoingMessage packet : (List<OutgoingMessage>)pendingPackets) {
	            if (packet.messageId == messageId) {
	                pendingPackets.remove(packet);
	                break;
	            }
	        }
	    }
 
    public void sendPacket(OutgoingMessage packet) {
        pendingPackets.add(packet);
        try {
            String b64 = AppUtils.encodeBase64(packet.serialize(),"");
            // The trailing comma is the frame delimiter that the read loop in run splits on.
            b64 = b64 + ",";
            writeBytes(b64.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void handleText(String arg1) {

	}

	public void writeBytes(byte[] buffer) {
		// While connecting or disconnected, the bytes are dropped without error, and exceptions
		// from the write are ignored, so the caller cannot tell whether a send reached the socket.
		if (connectionState != ConnectionState.isConnecting
				&& connectionState != ConnectionState.notConnected) {
			try {
				socketOutput.write(buffer);
				socketOutput.flush();
			} catch (Exception ex) {

			}

		}

	}

	public void onHeartbeatTimeout() {
		
		
		
	}
	
	public void startHeartbeat() {
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
			// The first check runs 30 s after start and then every 30 s. With the strict over-30 s
			// test, silence is reported somewhere between just over 30 s and just under 60 s after
			// the last read. The null guard keeps one timer per connection until disconnect clears
			// it.
			heartbeatTimer.scheduleAtFixedRate(new HeartbeatTask(this), 30000, 30000);

			
		}
	}

	public void onReceiveEnd() {

	}

	public void disconnect() {
		// The state changes first so that writeBytes stops writing before the socket closes.
		connectionState = ConnectionState.notConnected;
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		try {
			socket.close();
 
			this.wait();
			this.notifyAll();
		} catch (Exception ex) {

		}
		 

	}

	@Override
	public void run() {
		packetTemplate.type = 5;
		packetTemplate.command = "NEXT";
		InputStream socketInput;
		OutputStream socketOutput;
		try {
			connectionState = ConnectionState.isConnecting;
			// Any failure while resolving or connecting, including a non-numeric port, is logged
			// and leads to disconnect without starting the heartbeat.
			serverAddress = InetAddress.getByName(ServerConfig.serverHost);

			socket = new Socket(serverAddress,
					Integer.parseInt(ServerConfig.serverPort));
			socketInput = socket.getInputStream();
			socketOutput = socket.getOutputStream();
		} catch (Exception ex) {
			Log.i("error", ex.getMessage());
			disconnect();
			return;
		}

		// The fields are set before connectionState becomes connected, so writeBytes never reaches
		// a null stream.
		this.socketInput = socketInput;
		this.socketOutput = socketOutput;
		 
			 
		 
		 

		if (socket.isConnected()) {
 
			connectionState = ConnectionState.connected;

			startHeartbeat();

			// Starting at 1 lets the loop run once. It ends when read returns -1 at end of stream
			// or when any exception breaks out.
			int BytesRead = 1;
			
			while (socket.isInputShutdown() == false && BytesRead > 0) {

				try {
					byte[] buffer = new byte[1024];
					BytesRead = socketInput.read(buffer);
					SocketClient.lastActivityTime = (new Timestamp(
							System.currentTimeMillis())).getTime();
					// Math.max turns the -1 returned at end of stream into an empty string instead
					// of a negative length.
					String buffer2 = new String(buffer, 0, Math.max(BytesRead, 0));
						 
					receiveBuffer +=buffer2;
						 

					receiveBuffer = receiveBuffer.replace("#", "");
						
						
					// check for completed packets
					if (buffer2.trim().endsWith(",")) {
						// Framing runs only when this chunk, after trimming, ends in a comma. For
						// example, a chunk "p1,p2" waits, then a chunk "3," makes the buffer
						// "p1,p23,", which splits into "p1" and "p23".
						String[] split = receiveBuffer.split(","); 
						for (String s : split) {
							if (!s.trim().equals("")) {
								// Blank pieces, such as those between doubled commas, are skipped.
								handleText(AppUtils.decodeBase64(s,""));
							}
						}
						// The whole buffer is cleared, since a chunk ending in a comma leaves no
						// partial frame behind.
						receiveBuffer="";
					}
				} catch (Exception ex) {
					break;
				}
			}
			// onReceiveEnd runs before disconnect however the loop ended.
			onReceiveEnd();
			disconnect();
		} else {

			disconnect();
		}
	}

}
