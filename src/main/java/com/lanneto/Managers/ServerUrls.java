package com.lanneto.Managers;

import com.taltadex.managers.ServerConfig;

/**
 * Base addresses of the social and file servers, without a trailing slash (paths start with "/").
 * Both follow ServerConfig.serverBaseUrl, so the abrak.server setting moves them too.
 */
public class ServerUrls {
	public static String socialServerUrl = ServerConfig.serverBaseUrl;
	public static String fileServerUrl = ServerConfig.serverBaseUrl;
}
