/*
 * Posts a multipart form with Apache HttpClient and returns the response body as a string.
 * doUpload takes the file path from the parameter named "file" and builds a StreamingRequestEntity
 * that reports progress through UploadProgressListener. It then registers the path in
 * AnimatedValueRegistry, records the total length, and sends the request. Progress reaches the
 * caller only through the listener stored by the four-argument Upload.
 */
package com.taltadex.managers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.lanneto.classes.StreamingRequestEntity;
import com.lanneto.classes.ValueListener;

public class MultipartUploader {

    static public List filePaths = new ArrayList();
    /**
     * Total entity size, which UploadProgressListener uses to compute a percentage; it is set
     * before the request is sent.
     */
    long contentLength = 0;
    String fileName = "";
    /**
     * Stays null unless the four-argument Upload sets it, and it is never cleared afterwards.
     */
    ValueListener progressListener = null;


    public static void addFilePath(String filePath) {
        filePaths.add(filePath);
    }


    public String Upload(String url, List params, String token) {
        return doUpload(url, params, token);
    }

    public String Upload(String url, List params, String token, ValueListener progressListener) {
        this.progressListener = progressListener;
        return doUpload(url, params, token);
    }


    public String doUpload(String url, List params, String token) {

        String result = "";
        HttpClient httpClient = null;

        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Timeouts are in milliseconds: 100 s to connect and 200 s of read inactivity.
            int timeoutConnection = 100000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 200000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);

            // The name match ignores case, and if several parameters are named file, the last
            // one's value becomes fileName.
            for (int i = 0; i < params.size(); i++) {
                if (((NameValuePair) params.get(i)).getName().equalsIgnoreCase("file")) {
                    fileName = ((NameValuePair) params.get(i)).getValue();
                }
            }

            StreamingRequestEntity entity = new StreamingRequestEntity(new UploadProgressListener(this), fileName);


            for (int i = 0; i < params.size(); i++) {
                if (((NameValuePair) params.get(i)).getName().equalsIgnoreCase("file")) {
                    // File parts are always labelled image/jpeg, and all other values are sent as
                    // UTF-8 text parts.
                    entity.addPart(((NameValuePair) params.get(i)).getName(),
                            new org.apache.http.entity.mime.content.FileBody(new File(((NameValuePair) params.get(i)).getValue()), "image/jpeg"));
                } else {
                    entity.addPart(((NameValuePair) params.get(i)).getName(),
                            new org.apache.http.entity.mime.content.StringBody(((NameValuePair) params.get(i)).getValue(), Charset.forName("utf-8")));

                }
            }

            // The entry is keyed by the file path, so AnimatedValueRegistry lookups by that path
            // find this upload.
            AnimatedValueRegistry.ensureEntry(fileName);
            contentLength = entity.getContentLength();


            httpPost.setEntity(entity);
            httpPost.setHeader("token", token);


            HttpResponse response = httpClient
                    .execute(httpPost, localContext);
            result = EntityUtils.toString(response.getEntity());


        } catch (IOException e) {
            // On an IO failure the stack trace is printed and the empty result is returned.
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                // Shutting down the connection manager releases the connection on both success and
                // failure.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;

    }



}
