/*
 * Static entry points for chat server calls. Some hand a task to TaskExecutor and return at once,
 * passing their arguments as the task's string parameters. Others build a request to
 * ServerConfig.siteUrl with session values and return element 1 of HttpRequester's result array to
 * the caller.
 */
package com.taltadex.managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.lanneto.classes.UserSession;

public class ChatApi {

    public static void refreshAll(Context context){
        TaskExecutor.execute(new GetBlockedTask(context));
    }

    public static void syncAll(Context context){

        TaskExecutor.execute(new SyncGroupsTask(context));

    }

    public static  void startSync(Context context){

        TaskExecutor.execute(new SyncContactsTask(context));
    }

    /**
     * Sends the session token and groupToken by GET; acceptGroupInvite and rejectGroup below
     * follow the same shape against other paths.
     */
    public static String getGroupMembers(Context context,String groupToken){
        final String url = ServerConfig.siteUrl + "Chat/GetGroupMembers";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
        params.add(new BasicNameValuePair("groupToken", groupToken));
        HttpRequester req = new HttpRequester();
        return req.execute(url, "GET", params)[1];
    }

    /**
     * Unlike the token-based calls, this one POSTs the session's accountId plus the given id under
     * the parameter name follwId.
     */
    public static String getFollowed(Context context,long accountId){
        final String url = ServerConfig.siteUrl + "Chat/GetFollowed";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("accountId", String.valueOf(UserSession.getInstance(context).accountId)));
        params.add(new BasicNameValuePair("follwId", String.valueOf(accountId)));
        HttpRequester req = new HttpRequester();
        return req.execute(url, "POST", params)[1];
    }

    //-----------------------GROUP------------
    public static void CreateGroup(Context context,String groupName,String groupToken)
    {
        // The task receives the name and then the token as its string parameters.
        TaskExecutor.execute(new CreateGroupTask(context), new String[]{groupName, groupToken});
    }

    public static String acceptGroupInvite(Context context,String groupToken){
        final String url = ServerConfig.siteUrl + "Chat/AcceptToGroup";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
        params.add(new BasicNameValuePair("groupToken", groupToken));
        HttpRequester req = new HttpRequester();
        return req.execute(url, "GET", params)[1];
    }

    public static String rejectGroup(Context context,String groupToken){
        final String url = ServerConfig.siteUrl + "Chat/RejectGroup";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
        params.add(new BasicNameValuePair("groupToken", groupToken));
        HttpRequester req = new HttpRequester();
        return req.execute(url, "GET", params)[1];
    }

    public static void leaveGroup(Context context,String groupToken){
        TaskExecutor.execute(new LeaveGroupTask(context), new String[]{groupToken});
    }

    public static void sendGroupMessage(Context context,String tokens,String title){
        // Runs InviteToGroupTask, passing tokens and then title as its parameters.
        TaskExecutor.execute(new InviteToGroupTask(context), new String[]{tokens, title});
    }


    public static void sendReply(Context context,String message,String groupToken){
        // Runs ChangeGroupNameTask, passing message and then groupToken as its parameters.
        TaskExecutor.execute(new ChangeGroupNameTask(context), new String[]{message, groupToken});
    }

    public static void sendDirectMessage(Context context,String token,String groupToken){

        // Runs RemoveMemberTask, passing token and then groupToken as its parameters.
        TaskExecutor.execute(new RemoveMemberTask(context), new String[]{token, groupToken});
    }



}
