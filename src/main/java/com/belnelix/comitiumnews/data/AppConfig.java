/*
 * Loads a JSON settings resource once, at construction, and answers dotted-path lookups into it
 * such as "home.header.title". The lookups return objects, arrays or typed scalars. The scalar
 * lookups hand the last step to JsonUtils, so a missing leaf comes back as "", 0, false or 0.0.
 * String values are then turned into Android resources: colors, drawables, and fonts written as
 * "name,size". The apply methods read a style object at a path and push its fields onto a Button
 * or TextView.
 */
package com.belnelix.comitiumnews.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnelix.comitiumnews.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltaro.pageengine.PageEngine;

import java.io.InputStream;

public class AppConfig {
    Context context;

    /**
     * Stays null if the constructor's read or parse fails. objectForKey and arrayForKey then
     * throw, while one-segment scalar lookups fall back to the JsonUtils defaults.
     */
    JsonObject root = null;

    public AppConfig(Context ctx) {
        this.context = ctx;

        Gson gson = new Gson();

        try {
            // The buffer is sized by available() and filled by one read call. The bytes are then
            // decoded with the platform default charset.
            InputStream configIn = context.getResources().openRawResource(R.raw.appconfig);
            byte[] buffer = new byte[configIn.available()];
            configIn.read(buffer);
            configIn.close();
            String cfgStr = new String(buffer);
            root = gson.fromJson(cfgStr, JsonObject.class);
        } catch (Exception e) {
            Log.d("CommitiumNews", e.getLocalizedMessage());
        }
    }

    /**
     * Walks the dot-separated path from root, going down one object per segment and returning the
     * object named by the last one; "styles.button" returns root.styles.button. Every segment
     * before the last must name an existing object, and an absent last segment gives null.
     */
    public JsonObject objectForKey(String path) {
        String[] parts = path.split("\\.");
        // split returns an empty array only when the path is made up solely of dots, such as "..".
        // In that case the whole string is used as a single key.
        if (parts.length == 0) {
            parts = new String[]{path};
        }
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return obj.getAsJsonObject(fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        // Reached only if the loop never runs, which the fallback above rules out.
        return null;
    }

    /**
     * Same walk as objectForKey, but the last segment is read as an array. There is no all-dots
     * fallback here, so such a path returns null.
     */
    public JsonArray arrayForKey(String path) {
        String[] parts = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return obj.getAsJsonArray(fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        return null;
    }

    /**
     * The leaf goes through JsonUtils.getString, so an absent, null or non-primitive leaf yields
     * "", and null comes back only for an all-dots path. Numbers come back as text: 12 gives "12".
     */
    public String stringForKey(String path) {
        String[] parts = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return JsonUtils.getString(obj,fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        return null;
    }

    /**
     * The leaf is read by JsonUtils.getInt, so a missing leaf and a stored 0 both return 0.
     */
    public int intForKey(String path) {
        String[] parts = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return JsonUtils.getInt(obj,fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        return 0;
    }

    /**
     * A missing or JSON-null leaf gives false.
     */
    public boolean booleanForKey(String path) {
        String[] parts = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return JsonUtils.getBoolean(obj,fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        return false;
    }

    /**
     * Returns a double; a missing leaf gives 0.0.
     */
    public double floatForKey(String path) {
        String[] parts = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i< parts.length; i++) {
            String fld = parts[i];
            if (i == parts.length-1) {
                return JsonUtils.getDouble(obj,fld);
            } else {
                obj = obj.getAsJsonObject(fld);
            }
        }
        return 0.0;
    }

    /**
     * Parses the string at the path as a color, so "#FF0000" gives 0xFFFF0000. The null check
     * catches only the all-dots path; an absent key reaches Color.parseColor as "".
     */
    public int colorForKey(String key) {
        String value = stringForKey(key);
        if (value!= null)
            return colorFromValue(value);
        return 0;
    }

    public Drawable imageForKey(String key) {
        String value = stringForKey(key);
        if (value!= null)
            return imageFromValue(value);
        return null;
    }

    /**
     * Expects a value of the form "name,size"; only the name part is used here.
     */
    public Typeface fontForKey(String key) {
        String value = stringForKey(key);
        if (value!= null)
            return fontFromValue(value);
        return null;
    }
    /**
     * Uses only the size part of a "name,size" value: "title_font,14" gives 14.
     */
    public int fontSizeForKey(String key) {
        String value = stringForKey(key);
        if (value!= null)
            return fontSizeFromValue(value);
        return 0;
    }

    /**
     * Resolves parts[0] by name as a font resource in this package. Below API 26 it returns null,
     * because Resources.getFont needs that level.
     */
    public Typeface fontFromValue(String fontVal) {
        String[] parts = fontVal.split(",");
        int resourceId = context.getResources().getIdentifier("font/"+parts[0], null, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return context.getResources().getFont(resourceId);
        else
            return null;
    }

    /**
     * Requires a comma followed by a plain integer. Text without a comma has no parts[1] and
     * throws, and "name, 14" makes parseInt throw on the space.
     */
    public int fontSizeFromValue(String fontVal) {
        String[] parts = fontVal.split(",");
        return Integer.parseInt(parts[1]);
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on text it
     * does not recognise.
     */
    public int colorFromValue(String color) {
        return Color.parseColor(color);
    }

    /**
     * Looks up a drawable by resource name. Below API 26 it returns null whether or not the
     * resource exists.
     */
    public Drawable imageFromValue(String image) {
        int resourceId = context.getResources().getIdentifier("drawable/"+image, null, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return context.getResources().getDrawable(resourceId);
        else
            return null;

    }

    /**
     * Reads the style object at key and applies each recognised field. Absent fields leave the
     * button as it is, and a missing style object leaves it untouched.
     */
    public void applyButtonStyles(Button bt, String key) {
        JsonObject styles = objectForKey(key);
        if (styles == null) return;
        if (styles.has("bkColor")) {
            bt.setBackgroundColor(colorFromValue(JsonUtils.getString(styles,"bkColor")));
        }
        // Applied after bkColor, so when both are present the drawable replaces the color
        // background.
        if (styles.has("bkDrawable")) {
            bt.setBackground(imageFromValue(JsonUtils.getString(styles,"bkDrawable")));
        }

        ViewGroup.LayoutParams params = bt.getLayoutParams();
        boolean bDimensionsChanged = false;
        // Width and height are given in dp and passed through PageEngine.getPixelsFromDps. A value
        // of 0, or no value, keeps the current size.
        if (JsonUtils.getInt(styles,"width") != 0) {
            params.width = PageEngine.getPixelsFromDps(JsonUtils.getInt(styles, "width"));
            bDimensionsChanged = true;
        }
        if (JsonUtils.getInt(styles,"height") != 0) {
            params.height = PageEngine.getPixelsFromDps(JsonUtils.getInt(styles, "height"));
            bDimensionsChanged = true;
        }
        // The params are reassigned only when a dimension changed, so the view is laid out again
        // only when its size was edited.
        if (bDimensionsChanged)
            bt.setLayoutParams(params);

        // textFont holds "name,size". The size goes to setTextSize, which reads it as scaled
        // pixels (sp).
        if (styles.has("textFont")) {
            int fontSize = fontSizeFromValue(JsonUtils.getString(styles, "textFont"));
            bt.setTypeface(fontFromValue(JsonUtils.getString(styles, "textFont")));
            bt.setTextSize(fontSize);
        }
        if (styles.has("textColor")) {
            bt.setTextColor(colorFromValue(JsonUtils.getString(styles,"textColor")));
        }
        if (styles.has("text")) {
            bt.setText(JsonUtils.getString(styles, "text"));
        }
    }

    /**
     * Applies only the text keys of applyButtonStyles: font, size, color and text. Background and
     * dimension keys are ignored.
     */
    public void applyLabelStyles(TextView tx, String key) {
        JsonObject styles = objectForKey(key);
        if (styles == null) return;

        if (styles.has("textFont")) {
            int fontSize = fontSizeFromValue(JsonUtils.getString(styles, "textFont"));
            tx.setTypeface(fontFromValue(JsonUtils.getString(styles, "textFont")));
            tx.setTextSize(fontSize);
        }
        if (styles.has("textColor")) {
            tx.setTextColor(colorFromValue(JsonUtils.getString(styles,"textColor")));
        }
        if (styles.has("text")) {
            tx.setText(JsonUtils.getString(styles, "text"));
        }
    }
}
