/*
 * Null-tolerant helpers for reading Gson trees. Each typed getter checks in turn that the element
 * exists and is an object, and that the field is present, not JSON null and of the right kind. The
 * first failed check returns the supplied default, so callers such as AppConfig and Favs can read
 * optional keys without guards. The short overloads fix the default at "", 0, 0.0, false or null.
 */
package com.belnelix.comitiumnews.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class JsonUtils {

    /**
     * Returns null instead of throwing when elem is missing or is not an object.
     */
    public static JsonObject asObject(JsonElement elem) {
        if (elem == null)
            return null;
        if (!elem.isJsonObject()) return null;
        return elem.getAsJsonObject();
    }

    public static JsonArray asArray(JsonElement elem) {
        if (elem == null)
            return null;
        if (!elem.isJsonArray()) return null;
        return elem.getAsJsonArray();
    }

    /**
     * Any primitive comes back as text, so 5 gives "5" and true gives "true". Arrays and objects
     * count as absent.
     */
    public static String getString(JsonElement x, String fld, String defValue) {
        JsonObject obj;
        if (x == null)
            return defValue;
        if (!x.isJsonObject()) return defValue;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return defValue;
        if (obj.get(fld).isJsonNull())  return defValue;
        if (!obj.get(fld).isJsonPrimitive()) return defValue;
        return obj.get(fld).getAsString();
    }

    public static String getString(JsonObject obj, String fld) {
        return getString(obj,fld,"");
    }

    public static int getInt(JsonElement x, String fld, int defValue) {
        JsonObject obj;
        if (x == null)
            return defValue;
        if (!x.isJsonObject()) return defValue;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return defValue;
        if (obj.get(fld).isJsonNull())  return defValue;
        if (!obj.get(fld).isJsonPrimitive()) return defValue;
        // A string primitive is parsed, so "12" gives 12 and 3.7 is cut to 3. Text that is not a
        // number throws NumberFormatException instead of returning the default.
        return obj.get(fld).getAsInt();
    }

    public static int getInt(JsonObject obj, String fld) {
        return getInt(obj,fld,0);
    }

    /**
     * defValue is an int, widened to long on return.
     */
    public static long getLong(JsonElement x, String fld, int defValue) {
        JsonObject obj;
        if (x == null)
            return defValue;
        if (!x.isJsonObject()) return defValue;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return defValue;
        if (obj.get(fld).isJsonNull())  return defValue;
        if (!obj.get(fld).isJsonPrimitive()) return defValue;
        return obj.get(fld).getAsLong();
    }

    public static long getLong(JsonObject obj, String fld) {
        return getLong(obj,fld,0);
    }


    public static double getDouble(JsonElement x, String fld, double defValue) {
        JsonObject obj;
        if (x == null)
            return defValue;
        if (!x.isJsonObject()) return defValue;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return defValue;
        if (obj.get(fld).isJsonNull())  return defValue;
        if (!obj.get(fld).isJsonPrimitive()) return defValue;
        return obj.get(fld).getAsDouble();
    }

    public static double getDouble(JsonObject obj, String fld) {
        return getDouble(obj,fld,0);
    }

    public static boolean getBoolean(JsonElement x, String fld, boolean defValue) {
        JsonObject obj;
        if (x == null)
            return defValue;
        if (!x.isJsonObject()) return defValue;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return defValue;
        if (obj.get(fld).isJsonNull())  return defValue;
        if (!obj.get(fld).isJsonPrimitive()) return defValue;
        // A string primitive goes through Boolean.parseBoolean, so "TRUE" gives true and "1" gives
        // false.
        return obj.get(fld).getAsBoolean();
    }

    public static boolean getBoolean(JsonElement obj, String fld) {
        return getBoolean(obj,fld,false);
    }

    /**
     * Every failed check returns null, not an empty array.
     */
    public static JsonArray getArray(JsonElement x, String fld) {
        JsonObject obj;
        if (x == null)
            return null;
        if (!x.isJsonObject()) return null;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return null;
        if (obj.get(fld).isJsonNull())  return null;
        if (!obj.get(fld).isJsonArray()) return null;
        return obj.get(fld).getAsJsonArray();
    }

    public static JsonObject getObject(JsonElement x, String fld) {
        JsonObject obj;
        if (x == null)
            return null;
        if (!x.isJsonObject()) return null;
        obj = x.getAsJsonObject();
        if (!obj.has(fld))  return null;
        if (obj.get(fld).isJsonNull())  return null;
        if (!obj.get(fld).isJsonObject()) return null;
        return obj.get(fld).getAsJsonObject();
    }

    public static ArrayList<JsonElement> getArrayList(JsonElement x, String fld) {
        return getArrayList(getArray(x, fld));
    }

    /**
     * Copies the elements into a new list; a null array gives null.
     */
    public static ArrayList<JsonElement> getArrayList(JsonArray arr) {
        if (arr == null) return null;
        ArrayList<JsonElement> elems = new ArrayList<JsonElement>();
        for (int i=0;i<arr.size();i++) {
            elems.add(arr.get(i));
        }
        return elems;
    }

    /**
     * Appends in place and returns the same list. If either argument is null, array is returned
     * unchanged.
     */
    public static ArrayList<JsonElement> appendToArrayList(JsonArray arr, ArrayList<JsonElement> array) {
        if (arr == null) return array;
        if (array == null) return array;
        for (int i=0;i<arr.size();i++) {
            array.add(arr.get(i));
        }
        return array;
    }

    /**
     * arr must be non-null and hold only objects; getAsJsonObject throws IllegalStateException on
     * any other element.
     */
    public static ArrayList<JsonObject> arrayListFromJsonArray(JsonArray arr) {
        ArrayList<JsonObject> list = new ArrayList<JsonObject>();
        for (int i=0;i<arr.size();i++) {
            list.add(arr.get(i).getAsJsonObject());
        }
        return list;
    }

    /**
     * Throws on malformed text rather than returning null.
     */
    public static JsonElement parseJson(String json) {
        JsonParser parser = new JsonParser();
        return parser.parse(json);
    }

    /**
     * Returns the same string, since String.toString yields its receiver.
     */
    public static String jsonToString(String json) {
        return json.toString();
    }
}
