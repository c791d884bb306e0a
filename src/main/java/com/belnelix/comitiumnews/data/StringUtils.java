/*
 * Formats strings, dates, times and euro amounts for display, and also capitalizes text and checks
 * email addresses. Every method is static and keeps no state, and each call builds its own
 * formatter, so calls share nothing. Timestamp units differ: the OneLine and Performance variants
 * take seconds and multiply by 1000, while formatDate, formatHour and formatDateTime taking a long
 * treat it as milliseconds.
 */
package com.belnelix.comitiumnews.data;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    
    public final  static String capitalize(String line)
    {
        // Null or empty input gives "" instead of throwing.
        if ( line==null || line.length()==0) 
            return "";
        
        char first = line.charAt(0);
        // Only the first char is changed, so "hello world" becomes "Hello world"; a string that
        // already starts upper-case comes back as the same string.
        if (Character.isUpperCase(first)) {
          return line;
        } else {
           return Character.toUpperCase(first) + line.substring(1);
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        // Null or zero-length input fails here, before the pattern is run.
        if (TextUtils.isEmpty(target))
            return false;

        
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    
  
    public final static String formatDateRelativeOneLine(long timestamp) {
            
        // Zero is treated as "no date" and yields "".
        if (timestamp == 0)
            return "";

        Calendar tcal = Calendar.getInstance();
        // The input is in seconds and Calendar wants milliseconds.
        tcal.setTimeInMillis(timestamp*1000);
        
        Calendar ncal = Calendar.getInstance();
        int nday = ncal.get(Calendar.DAY_OF_YEAR);
        int tday = tcal.get(Calendar.DAY_OF_YEAR);
        
        String st = "";
        // Day-of-year repeats every year, so the year must match too. A timestamp from today gives
        // only "HH:mm"; any other day gives the full "dd-MM-yyyy HH:mm".
        if ( tday == nday && tcal.get(Calendar.YEAR) == ncal.get(Calendar.YEAR) ) {
           st += DateFormat.format("HH:mm", tcal);
        } else {
           st = DateFormat.format("dd-MM-yyyy HH:mm", tcal).toString();
        }
        
        return st;
    }
    
    public final static String formatDateForPerformance(long timestamp) {
        
        if (timestamp == 0)
            return "";

        // Day and month names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM");
        return sdf.format(new Date(timestamp*1000));
    }
    
    public final static String formatHourForPerformance(long timestamp) {
        
        if (timestamp == 0)
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");       
        return formatter.format(new Date(timestamp*1000));
    }
       
    public final static String formatDate(long timestamp) {
        
        if (timestamp == 0)
            return "";

        Calendar tcal = Calendar.getInstance();
        // The value is used as milliseconds, with no scaling.
        tcal.setTimeInMillis(timestamp);        
        return DateFormat.format("dd-MM-yyyy", tcal).toString();
    }

    public final static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(date); 
    }
    
    
    /**
     * Unlike the seconds-based helpers there is no zero guard, so 0 formats as the epoch instant
     * in the device time zone.
     */
    public final static String formatHour(long timestamp) {
        Calendar tcal = Calendar.getInstance();
        tcal.setTimeInMillis(timestamp);               
        return DateFormat.format("HH:mm", tcal).toString();
    }

    public final static String formatHour(Date date) {
        if ( date == null )
            return "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }
    
    public final static String formatDateTime(long timestamp) {
        Calendar tcal = Calendar.getInstance();
        tcal.setTimeInMillis(timestamp);        
        return DateFormat.format("dd-MM-yyyy HH:mm", tcal).toString();
    }

    public final static String formatDateTime(Date date) {
        if ( date == null )
            return "";

        SimpleDateFormat dateFormat = 
                new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return dateFormat.format(date); 
    }

    
    public final static String formatMoney(double val)
    {
        // Locale.GERMANY gives German separators and the euro sign, so 1234.5 formats as "1.234,50
        // €".
        NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.GERMANY);
        return fmt.format(val);
    }

    public final static String formatMoneyInteger(double val)
    {
        NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.GERMANY);
        fmt.setMaximumFractionDigits(0);
        // The cast truncates toward zero before formatting, so 12.99 gives "12 €" and -3.7 gives
        // "-3 €"; zero fraction digits keep ",00" off the result.
        return fmt.format((int)val);
    }
    
    
    
}
