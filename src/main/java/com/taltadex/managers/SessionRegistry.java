/*
 * Process-wide list of sessions, looked up by sessionId with a linear scan. addSession skips any
 * id already present, so findSession returns the single match or null.
 */
package com.taltadex.managers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SessionRegistry {
	public static  List sessions = new ArrayList();

	public static void addSession(HamnavaManager session) {
		if (!hasSession(session.sessionId)) {
			sessions.add(session);
		}
	}

	public static  boolean hasSession(String sessionid) {
		for (HamnavaManager s : (List<HamnavaManager>) sessions) {
			// A null sessionid simply finds nothing.
			if (s.sessionId.equals(sessionid))
				return true;
		}
		return false;
	}

	public static HamnavaManager findSession(String sessionid) {
		for (Object o : sessions) {
			HamnavaManager ss = ((HamnavaManager)o);
			
			if (ss.sessionId.equals(sessionid))
				return ss;
		}
		return null;

	}

}
