/*
 * Keeps favourite links as a static in-memory list of title/url pairs. Every successful change is
 * mirrored to the app session under "P:favs" as a JSON array. init must run after
 * ComitiumNews.theApp.appSession exists, because loading reads from it. The url serves as
 * identity: add skips known urls, and update and remove act on the first match.
 */
package com.belnelix.comitiumnews.data;

import com.belnelix.comitiumnews.ComitiumNews;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Favs {
    public static class FavItem {
        public String title;
        public String url;

        public FavItem(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * getFavs returns this list itself, so edits made through it are stored only when a later add,
     * update or remove saves.
     */
    static ArrayList<FavItem> items = new ArrayList<FavItem>();

    public static void init() {
        loadFavs();
    }

    public static ArrayList<FavItem> getFavs() {
        return items;
    }

    public static boolean hasFav(String url) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).url.equals(url))
                return true;
        }
        return false;
    }

    /**
     * A url already present keeps its old title; updateFav is what changes it.
     */
    public static void addFav(String title, String url) {
        if (hasFav(url)) return;
        items.add(new FavItem(title,url));
        saveFavs();
    }

    /**
     * An unknown url is ignored and nothing is saved.
     */
    public static void updateFav(String title, String url) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).url.equals(url)) {
                items.get(i).title = title;
                saveFavs();
                return;
            }
        }
    }

    public static void removeFav(String url) {
        int i;
        int idx = -1;
        for (i=0; i<items.size(); i++) {
            if (items.get(i).url.equals(url)) {
                idx = i;
                break;
            }
        }
        if (idx!= -1) {
            items.remove(idx);
            saveFavs();
        }
    }

    /**
     * Rewrites the whole array on each change, for example [{"title":"A","url":"u1"}].
     */
    protected static void saveFavs() {
        JsonArray arr = new JsonArray();
        for (int i=0; i<items.size(); i++) {
            FavItem item = items.get(i);
            JsonObject obj = new JsonObject();
            obj.addProperty("title",item.title);
            obj.addProperty("url",item.url);
            arr.add(obj);

        }
        Gson gson = new Gson();
        String jsonArr = gson.toJson(arr);
        ComitiumNews.theApp.appSession.setParam("P:favs",jsonArr);
    }

    /**
     * Clears first, so repeated loads do not duplicate entries; missing title or url fields load
     * as "".
     */
    protected static void loadFavs() {
        items.clear();
        String str = ComitiumNews.theApp.appSession.getParam("P:favs");
        if (str!= null && !str.equals("")) {
            Gson gson = new Gson();
            JsonArray favs = gson.fromJson(str,JsonArray.class);
            if (favs != null) {
                for (int i=0; i<favs.size(); i++) {
                    JsonObject item = favs.get(i).getAsJsonObject();
                    items.add(new FavItem(JsonUtils.getString(item,"title"),JsonUtils.getString(item,"url")));
                }
            }
        }
    }
}
