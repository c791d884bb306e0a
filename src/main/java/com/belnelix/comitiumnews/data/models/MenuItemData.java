/*
 * Holds one navigation menu entry, and turns the menu JSON object into an ordered list of entries.
 * parseData first puts each item at the position named by its key, then copies the id, title, href
 * and icon fields onto new instances in that order.
 */
package com.belnelix.comitiumnews.data.models;

import com.belnelix.comitiumnews.data.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MenuItemData {
	
	/**
	 * These defaults stay until parseData assigns values from the JSON.
	 */
	public int id = 0;
	public String title = null;
	public String url = null;
	public String icon = null;

	
	
	public static ArrayList<MenuItemData> parseData (JsonObject data) {
		
		Set<Map.Entry<String, JsonElement>> set = data.entrySet();
		
		int size = set.size();
		JsonObject[] itemsArray = new JsonObject[size];
    	Iterator<Map.Entry<String, JsonElement>> iter = set.iterator();       

		// keys are the item positions
		 while (iter.hasNext()) {
        	Map.Entry<String, JsonElement> entry = iter.next();

            // Keys must be exactly "0" to "n-1". A non-numeric key throws NumberFormatException
            // and one at or past n throws ArrayIndexOutOfBoundsException, and getAppConfig reports
            // both as a parse error. For example, {"1":B,"0":A} yields [A, B].
            int index = Integer.parseInt(entry.getKey());
            // A value that is not a JSON object throws IllegalStateException.
            itemsArray[index] = entry.getValue().getAsJsonObject();
        }
                 
	    
		ArrayList<MenuItemData> items = new ArrayList<>();  
		
		for (int i=0; i<size; i++) {
			JsonUtils.getString(itemsArray[i],"show", "").equals("always");
            MenuItemData item = new MenuItemData();
			 item.id = JsonUtils.getInt(itemsArray[i], "id");
			 item.title = JsonUtils.getString(itemsArray[i], "title");
			 // The JSON field href is stored as url.
			 item.url = JsonUtils.getString(itemsArray[i], "href");
			 item.icon = JsonUtils.getString(itemsArray[i], "icon");
			 items.add(item);
		}
		
		return items;

	}
	
}
