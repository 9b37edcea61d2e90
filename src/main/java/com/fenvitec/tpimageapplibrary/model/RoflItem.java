/*
 * Holds one post taken from a JSON feed and turns a feed response into a list of posts.
 * createFromJson chooses one of three field layouts. When isTumblrApi2 is 2 it reads
 * response.posts as articles; otherwise it reads the top-level posts array, as wallpaper entries
 * when type is "wallpaper" and as captioned photo posts with sized image urls in all other cases.
 * Every field is final and set once in the constructor, and items compare by timestamp so that
 * newer posts sort first.
 */
package com.fenvitec.tpimageapplibrary.model;

import android.text.Html;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class RoflItem implements Comparable<RoflItem> {
    private final long timestamp;
    private final int views;
    private final Filetype filetype;
    private final long id;
    private final String url;
    private final String thumb;
    private final String fullsize;
    private final String shareurl;
    private final String title;
    private final Integer isTumblr;

    private static final int DEFAULT_WIDTH = 550;

    /**
     * Returns the posts that parsed successfully, in feed order. The layout flag and type both
     * choose which JSON field names are read.
     */
    public static ArrayList<RoflItem> createFromJson(JsonObject jsonObject, Integer isTumblrApi2,String type) {
        ArrayList<RoflItem> items = new ArrayList<RoflItem>();

        JsonArray jsonItems;
        if (isTumblrApi2 == 2) {
            JsonObject jsonResponseObject = jsonObject.get("response").getAsJsonObject();
            jsonItems = jsonResponseObject.get("posts").getAsJsonArray();
        } else {
            jsonItems = jsonObject.get("posts").getAsJsonArray();
        }
        for (JsonElement jsonItem : jsonItems) {

            // create an item from the json data
            JsonObject jsonInstance = jsonItem.getAsJsonObject();

            // Defaults of -1 views and Filetype.other stay in place in every mode except 0.
            int views = -1;
            Filetype filetype = Filetype.other;

            // These reads sit outside the try below, so a failure here ends the whole parse
            // instead of skipping a single post.
            if (isTumblrApi2 == 0) {
                views = jsonInstance.get("views").getAsInt();
                if (jsonInstance.get("filetype").getAsString() != null) {
                    String filetypeString = jsonInstance.get("filetype").getAsString();
                    if (filetypeString.equals("gif")) {
                        filetype = Filetype.gif;
                    }
                }
            }
            // Each post is built inside its own try, so a post with a missing or mistyped field is
            // logged and left out while the rest still load.
            try {
                RoflItem item;

                if (isTumblrApi2 == 2) {
                    item = new RoflItem(Html.fromHtml(jsonInstance.get("title").getAsString()).toString().trim(),
                            jsonInstance.get("publisher").getAsString(),
                            jsonInstance.get("id").getAsLong(),
                            views,
                            jsonInstance.get("timestamp").getAsLong(),
                            Filetype.article,
                            jsonInstance.get("link_image").getAsString(),
                            jsonInstance.get("url").getAsString(),
                            jsonInstance.get("link_image").getAsString(),
                            isTumblrApi2);
                }
                else if(type.equals("wallpaper")){
                    // Wallpaper entries get the literal title "null", reuse the "full" url as url,
                    // share url and full size, and use a fixed timestamp of 1, so every wallpaper
                    // compares equal to every other.
                    item = new RoflItem("null",
                            jsonInstance.get("full").getAsString(),
                            jsonInstance.get("id").getAsLong(),
                            views,
                            1,
                            filetype,
                            jsonInstance.get("thumb").getAsString(),
                            jsonInstance.get("full").getAsString(),
                            jsonInstance.get("full").getAsString(),
                            isTumblrApi2);
                }
                else{
                    // Photo posts use the 500-pixel url as url, the 250 one as the thumbnail and
                    // the 1280 one as full size. Html.fromHtml strips markup from the caption.
                    item = new RoflItem(Html.fromHtml(jsonInstance.get("photo-caption").getAsString()).toString().trim(),
                            jsonInstance.get("photo-url-500").getAsString(),
                            jsonInstance.get("id").getAsLong(),
                            views,
                            jsonInstance.get("unix-timestamp").getAsLong(),
                            filetype,
                            jsonInstance.get("photo-url-250").getAsString(),
                            jsonInstance.get("url-with-slug").getAsString(),
                            jsonInstance.get("photo-url-1280").getAsString(),
                            isTumblrApi2);

                }

                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return items;
    }

    @Override
    public int compareTo(RoflItem another) {
        // Descending by timestamp: with this at 200 and another at 100 the result is -1, so this
        // sorts first, which puts newer posts ahead.
        return  another.timestamp < this.timestamp ? -1
                : another.timestamp == this.timestamp ? 0
                : 1;
    }

    /**
     * gif is set only from a feed "filetype" of "gif" in mode 0, article only in mode 2, and every
     * other post stays other.
     */
    public enum Filetype {
        gif, ad, article, other
    }


    public RoflItem(String title,
                    String url,
                    long id,
                    int views,
                    long timestamp,
                    Filetype filetype,
                    String thumb,
                    String shareurl,
                    String fullsize,
                    Integer isTumblr) {
        this.title = title;
        this.url = url;
        this.id = id;
        this.views = views;
        this.timestamp = timestamp;
        this.filetype = filetype;
        this.thumb = thumb;
        this.shareurl = shareurl;
        this.fullsize = fullsize;
        this.isTumblr = isTumblr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public int getViews() {
        return views;
    }
    public int getIsTumblr(){
        return isTumblr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getThumb() {
        return thumb;
    }

    public Filetype getFiletype() {
        return filetype;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getFullsize() {
        return fullsize;
    }


}
