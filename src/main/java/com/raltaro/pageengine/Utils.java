/*
 * Helpers for loading, saving, scaling, cropping and overlaying Android bitmaps, plus small
 * queries for screen size, app version code and the current date. Loaders return null and the
 * saver false instead of throwing. The scaling helpers compute target dimensions and resize
 * through scaleBitmap, which uses filtered Bitmap.createScaledBitmap.
 */
package com.raltaro.pageengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.format.Time;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Utils {

    /**
     * Decodes the raw resource stream; any failure, including a missing id, returns null.
     */
    public static Bitmap loadBitmapFromRes(Context context, final int resId) {
        final Resources resources = context.getResources();
        try {
            InputStream in = resources.openRawResource(resId);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads from the app's private files directory via openFileInput; on failure it logs the
     * message and returns null.
     */
    public static Bitmap loadBitmapFromFile(Context context, String filename) {
        try {
            FileInputStream in = context.openFileInput(filename);
            Bitmap transitionBmp = BitmapFactory.decodeStream(in);
            in.close();
            return transitionBmp;
        } catch (Exception e) {
            LogUtils.d("ENC", "Error loadBitmap: " + filename + " -> " + e.getMessage());
        }
        return null;
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name; PNG is lossless, so the quality value
     * 100 has no effect.
     */
    public static boolean saveBitmapAsPNG(Context context, Bitmap bitmap, String filename) {
        try {
            FileOutputStream fos = context.openFileOutput(filename,
                    Context.MODE_PRIVATE);

            // compress's return value is ignored, so true only means no exception was thrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * maintainAspectRatio has no effect here; the aspect ratio is kept only by the ToWidth and
     * ToHeight callers that derive the other side.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int requestedWidth, int requestedHeight, boolean maintainAspectRatio) {
        return Bitmap.createScaledBitmap(bitmap, requestedWidth, requestedHeight, true);
    }

    /**
     * Height follows the width ratio and truncates: 400x300 to width 200 gives 200x150.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, final int requestedWidth, boolean maintainAspectRatio) {
        float ratio = (float) requestedWidth / bitmap.getWidth();
        int newHeight = (int) (bitmap.getHeight() * ratio);
        return scaleBitmap(bitmap, requestedWidth, newHeight, maintainAspectRatio);
    }

    public static Bitmap scaleBitmapToHeight(Bitmap bitmap, final int requestedHeight, boolean maintainAspectRatio) {
        float ratio = (float) requestedHeight / bitmap.getHeight();
        int newWidth = (int) (bitmap.getWidth() * ratio);
        return scaleBitmap(bitmap, newWidth, requestedHeight, maintainAspectRatio);
    }

    /**
     * Scales to proportional/total of the current width: 1 of 4 on a 400x300 bitmap gives 100x75.
     */
    public static Bitmap scaleBitmapToWidthProp(Bitmap bitmap, final int proportional, final int total, boolean maintainAspectRatio) {
        float percentualOfWidth = (float)proportional / (float)total;
        int requestedWidth = (int) (bitmap.getWidth() * percentualOfWidth);
        return scaleBitmapToWidth(bitmap, requestedWidth, maintainAspectRatio);
    }

    /**
     * Scales so the height equals scaleTotalWidth, then crops to a centered strip of
     * requestedPortionalWidth if still wider. A 400x300 bitmap with 150 and 120 becomes 200x150,
     * then 120x150 starting at x 40.
     */
    public static Bitmap scaleBitmapAndCropToWidth(Bitmap bitmap, final int requestedPortionalWidth, final int scaleTotalWidth, boolean maintainAspectRatio) {
        bitmap = scaleBitmapToHeight(bitmap, scaleTotalWidth, maintainAspectRatio);

        if(bitmap.getWidth() > requestedPortionalWidth){
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - requestedPortionalWidth) / 2, 0, requestedPortionalWidth, bitmap.getHeight());
        }

        return bitmap;
    }

    /**
     * Requested sizes above the bitmap's are clamped, then a centered region is cut: 400x300 asked
     * for 200x400 gives 200x300 from x 100, y 0.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int requestedWidth, int requestedHeight, boolean maintainAspectRatio) {
        if (requestedWidth > bitmap.getWidth()) {
            requestedWidth = bitmap.getWidth();
        }
        if (requestedHeight > bitmap.getHeight()) {
            requestedHeight = bitmap.getHeight();
        }
        return Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - requestedWidth) / 2,
                (bitmap.getHeight() - requestedHeight) / 2,
                requestedWidth,
                requestedHeight);
    }

    /**
     * The output has the first bitmap's size in ARGB_8888; the second is drawn over it at the
     * given offset, and anything outside is clipped.
     */
    public static Bitmap mergeBitmaps(Bitmap animation, Bitmap static_p, int originLeft, int originTop, boolean isMutable) {
        Bitmap overlaidBitmap = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlaidBitmap);
        canvas.drawBitmap(animation, 0, 0, null); 
        canvas.drawBitmap(static_p, originLeft, originTop, null);

        return overlaidBitmap;
    }

    
    public static int getScreenWidth(Activity context){
    	return context.getWindowManager().getDefaultDisplay().getWidth();
    }
    
    public static int getScreenHeight(Activity context){
    	return context.getWindowManager().getDefaultDisplay().getHeight();
    }
    
    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersion(Context ctx){
    	int versionCode = 0;
    	
    	try
    	{
    		PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    		versionCode = pInfo.versionCode;
    	}
    	catch (PackageManager.NameNotFoundException e)
    	{
    		// do nothing
    	}
    	
    	return versionCode;
    }
    
    /**
     * %Y%m%d gives a four-digit year followed by two-digit month and day, with no separators, in
     * the device's time zone.
     */
    public static String getTodayAsString(){
    	Time t = new Time();
    	t.setToNow();
    	
    	return t.format("%Y%m%d");
    }
    
    public Time getToday(){
    	Time t = new Time();
    	t.setToNow();
    	
        return t;
    }
}
