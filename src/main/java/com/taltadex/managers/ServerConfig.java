/*
 * Endpoint settings held as mutable static strings and read by the HTTP and socket code. One
 * system property can replace all the defaults when the class loads.
 */
package com.taltadex.managers;

public class ServerConfig {
	public static String serverPort = "35000"; 
	public static String serverHost = "www.service.example";

	public static String serverBaseUrl = "http://203.0.113.10";
	public static String stickersUrl =  "http://203.0.113.10/Images/_Stickers/"; 
	public static String chatBackgroundsUrl =  "http://203.0.113.10/Images/_ChatBackgrounds/"; 
    public static String siteUrl = "http://www.service.example/";

	// -Dabrak.server=HOST:HTTPPORT:SOCKETPORT points every address, HTTP and socket, at one server.
	static {
		String server = System.getProperty("abrak.server");
		if (server != null) {
			String[] parts = server.split(":");
			serverBaseUrl = "http://" + parts[0] + ":" + parts[1];
			siteUrl = serverBaseUrl + "/";
			stickersUrl = serverBaseUrl + "/Images/_Stickers/";
			chatBackgroundsUrl = serverBaseUrl + "/Images/_ChatBackgrounds/";
			serverHost = parts[0];
			serverPort = parts[2];
		}
	}
}
