/*
 * Phases of the socket connection. SocketClient writes only while connected or logedIn.
 */
package com.taltadex.managers;

public enum ConnectionState {

	isConnecting,
	connected,
	logedIn,
	notConnected
	 
}
