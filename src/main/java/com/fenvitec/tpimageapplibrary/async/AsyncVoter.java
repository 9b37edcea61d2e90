/*
 * Sends one vote to a server in the background and reports whether it was accepted. doInBackground
 * builds four form fields from a VoteRequest with constructPostData, posts them, reads the whole
 * reply with readStringFromStream, and returns true only when success finds a JSON statusCode of
 * 1. Any failure along the way is logged and gives false.
 */
package com.fenvitec.tpimageapplibrary.async;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncVoter extends AsyncTask<VoteRequest, Void, Boolean> {

    @Override
    protected Boolean doInBackground(VoteRequest... params) {
        boolean voted;
        VoteRequest voteRequest = params[0];
        // A null request yields false without touching the network.
        if(voteRequest == null) {
            voted = false;
        } else {
            String url = voteRequest.getUrl();
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            InputStream inputStream = null;
            try {
                ArrayList<BasicNameValuePair> postData = constructPostData(voteRequest);
                httppost.setEntity(new UrlEncodedFormEntity(postData));
                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();


                String voteStatus = readStringFromStream(inputStream);
                voted = success(voteStatus);
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error posting vote", e);
                voted = false;
            } finally {
                // On the normal path readStringFromStream has already closed this stream; it is
                // closed again here, and any failure is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(getClass().getName(), "Error closing vote stream", e);
                    }
                }
            }
        }
        return voted;
    }

    /**
     * Accepts only a reply whose statusCode is 1, e.g. {"statusCode":1} gives true, while
     * {"statusCode":0} or a reply without the key gives false; a non-numeric statusCode throws and
     * ends as false in doInBackground.
     */
    private boolean success(String userJsonString) throws JSONException {
            JSONObject jsonObject = new JSONObject(userJsonString);
        return (jsonObject.has("statusCode") && jsonObject.getInt("statusCode") == 1);
    }

    /**
     * Each getter value is sent as its string form under the field names appid, userid, imageid
     * and votecast.
     */
    private ArrayList<BasicNameValuePair> constructPostData(VoteRequest voteRequest){
        ArrayList<BasicNameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("appid", String.valueOf(voteRequest.getAppId())));
        postData.add(new BasicNameValuePair("userid", String.valueOf(voteRequest.getUserId())));
        postData.add(new BasicNameValuePair("imageid", String.valueOf(voteRequest.getImageId())));
        postData.add(new BasicNameValuePair("votecast", String.valueOf(voteRequest.getVotecast())));
        return postData;
    }

    /**
     * Joins lines with no separator, so line breaks vanish: "{\n\"statusCode\":1\n}" becomes
     * "{\"statusCode\":1}". The stream is closed in every case, also when reading fails, and bytes
     * are decoded with the platform default charset.
     */
    public static String readStringFromStream( InputStream inputStream ) throws IOException {
        String result;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } finally {
            inputStream.close();
        }
        return result;
    }

}
