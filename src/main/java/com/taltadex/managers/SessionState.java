package com.taltadex.managers;

public enum  SessionState {
    sending,    //can not play speech, speech is being uploaded
    waitingToAccept,//can not play speech, waiting for the other side to accept
    ready,//speech can be played
    playing,
    pause,
    invited//recipient needs to accept the invite
}
