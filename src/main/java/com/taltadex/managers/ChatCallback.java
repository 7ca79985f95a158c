/*
 * Contract between a chat connection and its user. It covers callbacks for incoming text, errors,
 * opening, closing and lost connection, and outgoing actions: text, commands, invites, accepts,
 * and adding or removing Message2 listeners.
 */
package com.taltadex.managers;

import com.taltadex.classes.Message2;

public interface ChatCallback {

    public void onMessage(String text);

    public void onError(String text);

    public void onClosed();

    public void sendText(String s);
   
    public void sendCommand(String s);

    public void onOpened();
    
    public void setListener(Message2 from);

    public void removeListener(Message2 from);

    public void sendInvite(String s);

    void sendAccept(String target);

    public void onConnectionLost();
}
