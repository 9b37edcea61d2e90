/*
 * Downloads a map of vote items from a server on a background thread and hands it to a callback on
 * the UI thread. doInBackground posts the user id and the app id string resource as form fields to
 * the endpoint, reads the reply, and turns each entry of its JSON "d" object into a VoteItem keyed
 * by that entry's key. onPostExecute then passes the map to the callback, but only when it is not
 * null.
 */
package com.fenvitec.tpimageapplibrary.async;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.model.VoteItem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncVoteDownloader extends AsyncTask<String, Void, HashMap<String, VoteItem>> {

    /**
     * Filled by doInBackground and returned as its result, so one task instance carries the items
     * of its single download.
     */
    HashMap<String, VoteItem> voteData;

    private final Context context;
    /**
     * Receives the downloaded map on the UI thread and is skipped whenever the result is null.
     */
    private final Callback<HashMap<String,VoteItem>> callback;

    //constructor
    public AsyncVoteDownloader(Context context, Callback<HashMap<String,VoteItem>> callbackIn){
        this.context = context;
        this.callback = callbackIn;
        voteData = new HashMap<>();
    }

    @Override
    protected HashMap<String, VoteItem> doInBackground(String... arg) {
        HashMap<String, VoteItem> result;
        HttpClient httpclient = null;
        try {
            // arg[0] is the endpoint and arg[1] the user id; a null endpoint gives a null result,
            // so no request is made and the callback never runs.
            if (arg[0] == null) {
                result = null;
            } else {
                String endPoint = arg[0];
                // Create a new HttpClient and Post Header
                httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(endPoint);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                //add the data to the request
                nameValuePairs.add(new BasicNameValuePair("userid", arg[1]));
                // Reads the app id from resources, so the context given to the constructor must be
                // usable here.
                nameValuePairs.add(new BasicNameValuePair("appid", context.getResources().getString(R.string.app_id)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String rs = EntityUtils.toString(response.getEntity());
                // A body that is not JSON, or has no "d" object, is only logged; the result is
                // then the empty map rather than null, so the callback still runs with no entries.
                try {
                    JSONObject dataFile = new JSONObject(rs);
                    JSONObject data = dataFile.getJSONObject("d");
                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            Object value = data.get(key);
                            // Each value is re-parsed from its string form, and an entry lacking
                            // "p" or "n" is skipped without dropping the others, e.g.
                            // {"d":{"12":{"p":"3","n":"1"},"13":5}} yields one item with key "12",
                            // p "3" and n "1".
                            JSONObject item = new JSONObject(value.toString());
                            VoteItem voteItem= new VoteItem(key, item.get("p").toString(), item.get("n").toString());
                            voteData.put(key, voteItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = voteData;
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            result = null;
        }
        catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        finally {
            // Releases the client's connections, after a failed request too.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread after doInBackground, so the callback may touch views.
     */
    protected void onPostExecute(HashMap<String,VoteItem> data) {
        super.onPostExecute(data);
        if(data != null){
            callback.call(data);
        }
    }
}
