/*
 * Static helpers for Android views: fonts, colours, tap feedback, text and HTML rendering, and
 * date and time pickers bound to EditText fields. Most take a root view and an id, look the child
 * up with findViewById, and do nothing when it is absent. The picker helpers keep the chosen value
 * as a Date in the field's tag and show it as formatted text. getDate turns that tag back into
 * seconds, so both must be used on the same field. Dialogs are built on ComitiumNews.theApp rather
 * than on the context of the views passed in.
 */
package com.belnelix.comitiumnews.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;

import com.belnelix.comitiumnews.ComitiumNews;
import com.belnelix.comitiumnews.data.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.xml.sax.XMLReader;

public class UIUtils {

    /**
     * The diagonal in inches comes from pixels divided by x and y dpi, combined by Pythagoras. For
     * example, 1080×1920 at 440 dpi gives about 2.45 by 4.36 inches, a 5.0 inch diagonal, so
     * false. 1600×2560 at 320 dpi gives 5 by 8 inches, about 9.43, so true.
     */
    public static boolean    isTablet(Activity theActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        theActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // compute screen size
        float screenHeight = (metrics.heightPixels / metrics.ydpi);
        float screenWidth  = (metrics.widthPixels / metrics.xdpi);
        double diagonalInches = Math.sqrt((screenWidth * screenWidth) + (screenHeight * screenHeight));

        // 7" diagonal screen approximation
        return diagonalInches >= 7.0;

    }

    /**
     * Only views that are text views get the typeface; any other view is left as it is.
     */
    public static void setFont(View root, Typeface face) {
        if (root instanceof TextView) {
            ((TextView)root).setTypeface(face);
        } else if (root instanceof Button) {
            ((Button)root).setTypeface(face);
        } else if (root instanceof EditText) {
            ((EditText)root).setTypeface(face);
        }
    }
    /**
     * An id not found under root is skipped without error.
     */
    public static void setFont(View root, int rid, Typeface face) {
        View    v = root.findViewById(rid);
        if (v!=null) setFont(v, face);
    }
    /**
     * Applies the face to each id in turn; ridList must not be null.
     */
    public static void setFont(View root, int[] ridList, Typeface face) {
        for (int i = 0; i< ridList.length; i++) {
            setFont(root, ridList[i], face);
        }
    }



    /**
     * Does nothing when rid is not found under root.
     */
    public static void setOnClickListener(View root, int rid, View.OnClickListener listener) {
        View    v = root.findViewById(rid);
        if (v!=null) {
            v.setOnClickListener(listener);
        }
    }



    /**
     * On a tap, clickable shows pressedColor at once. 300 ms later its previous background is
     * restored, and then listener receives container, not clickable, so the caller's action runs
     * only after the flash. The no-argument Handler posts to the looper of the thread delivering
     * the click, the main thread.
     */
    public static void makeButton(View container, View clickable, int pressedColor, UIClickListener listener) {


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The background is kept aside and put back as it was, drawable or colour.
                    Drawable orgBackground = clickable.getBackground();
                    clickable.setBackground(new ColorDrawable(pressedColor));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickable.setBackground(orgBackground);
                            listener.onClick(container);
                        }
                    }, 300);
            }
        });
    }
    /**
     * Uses the container itself as the flashing view and the opaque 0xffececec as the pressed
     * colour.
     */
    public static void makeButton(View container, UIClickListener listener) {
        makeButton(container, container, 0xffececec, listener);
    }
    /**
     * Same default pressed colour, with a separate view doing the flash.
     */
    public static void makeButton(View container, View clickable,  UIClickListener listener) {
        makeButton(container, clickable, 0xffececec, listener);
    }




    /**
     * CardView variant: it swaps only the card's background colour, not its background drawable.
     * It saves the card's ColorStateList and restores it after the same 300 ms delay, then calls
     * listener with container.
     */
    public static void makeButton(View container, CardView clickable, int pressedColor, UIClickListener listener) {


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorStateList orgColor = clickable.getCardBackgroundColor();
                clickable.setCardBackgroundColor(pressedColor);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickable.setCardBackgroundColor(orgColor);
                        listener.onClick(container);
                    }
                }, 300);
            }
        });
    }
    /**
     * Card variant using the default pressed colour 0xffececec.
     */
    public static void makeButton(View container, CardView clickable,  UIClickListener listener) {
        makeButton(container, clickable, 0xffececec, listener);
    }




	/**
	 * Tints the background with a translucent dark filter while a finger is down and clears it on
	 * lift or cancel. Views without a background get no effect, and a null v is ignored.
	 */
	public static void buttonEffect(View v){			
	     if(v != null){
	        v.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()){
	                    case MotionEvent.ACTION_DOWN: 
	                        if (v.getBackground() != null) {
	                        	v.getBackground().setColorFilter(0x10000000, PorterDuff.Mode.SRC_ATOP);
	                        	v.invalidate();
	                        }
				                    	
	                        break;
	                    // A lift or a cancelled gesture clears the filter.
	                    case MotionEvent.ACTION_UP:
	                    case MotionEvent.ACTION_CANCEL:
	                        if (v.getBackground() != null) {
	                        	v.getBackground().clearColorFilter();
	                        	v.invalidate();
	                        }
	                        break;
	                }
	                // Returning false leaves the touch unconsumed, so the view's own click
	                // handling still fires.
	                return false;
	            }
	        });
	     }
	     
	}  
	/**
	 * Applies buttonEffect to the child with rid, if it exists.
	 */
	public static void buttonEffect(View root, int rid){			
		View	v = root.findViewById(rid);
		if (v!=null) {
			buttonEffect(v);
		}	     
	}

	

    /**
     * An id not found under root is skipped.
     */
    public static void setBackgroundColor(View root, int rid, int color) {
		 View combo = root.findViewById(rid);
		 if (combo!=null) {
             combo.setBackgroundColor(color);
		 }

	}


    /**
     * Null text becomes empty, so the field is cleared. A found view that is not a TextView is
     * left unchanged.
     */
    public static void setText(View root, int rid, String text) {
        if (text==null) text = "";
        View view = root.findViewById(rid);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }



    /**
     * Each call creates its own MyTagHandler, so bullet and numbering state starts fresh for this
     * text.
     */
    public static void setHtmlText(View root, int rid, String text) {
        if (text==null) text = "";
        View view = root.findViewById(rid);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView)view).setText(Html.fromHtml(text, null, new UIUtils.MyTagHandler()));
            }
        }
    }



    /**
     * When present, the view must be an EditText. Its text comes back trimmed, and a missing view
     * gives an empty string.
     */
    public static String getText(View root, int rid) {
        String result = "";

		 EditText	textfield = root.findViewById(rid);
		 if (textfield!=null) {
			result = textfield.getText().toString();
			 result = result.trim();
		 }

         return result;
	}



    /**
     * timeStamp is in seconds and is multiplied by 1000 for Date; for example, 86400 becomes
     * 86,400,000 ms. A value of 0 means no date. minTimestamp and maxTimestamp go to the picker as
     * given, and only when above zero. The picked Date lives in the tag, where getDate reads it
     * back.
     */
    public static void setDatePicker(View root, int rid,long timeStamp, long minTimestamp,long maxTimestamp, final DataChangeListener listener) {
        final EditText	field = root.findViewById(rid);
        if (field==null) return;

        Date   date = timeStamp==0 ? null : new Date(timeStamp*1000);
        // Clearing text and tag first lets a later call with 0 wipe a value set earlier.
        field.setText("");
        field.setTag(null);
        if (date!=null) {
            field.setTag(date);
            field.setText(StringUtils.formatDate(date));
        }
        field.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start the picker at the stored date, or today
                Calendar c = Calendar.getInstance();
                if (field.getTag()!=null) {
                    c.setTime((Date)field.getTag());
                }

                // Built on the running MainActivity, whose window shows the dialog.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ComitiumNews.theApp, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // A new calendar holds the current time of day, and set(year, month, day)
                        // changes only the date fields, so the stored Date keeps the current
                        // hours, minutes and seconds.
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        Date date = calendar.getTime();
                        field.setText(StringUtils.formatDate(date));
                        field.setTag(date);
                        // The listener runs after text and tag are both updated, so it can read
                        // the new value through getDate.
                        if (listener != null) {
                            listener.onChanged(field);
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                if (minTimestamp>0) datePickerDialog.getDatePicker().setMinDate(minTimestamp);
                if (maxTimestamp>0) datePickerDialog.getDatePicker().setMaxDate(maxTimestamp);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Stores values in seconds like setDatePicker but shows them with formatDateTime. A tap opens
     * a date dialog, and once a date is set, a time dialog. Only the time dialog writes the field,
     * so cancelling it keeps the old value.
     */
    public static void setDateTimePicker(View root, int rid,long timestamp, long minTimestamp,long maxTimestamp, final DataChangeListener listener) {
        final EditText	field = root.findViewById(rid);
        if (field==null) return;

        Date   date = timestamp==0 ? null : new Date(timestamp*1000);
        field.setText("");
        field.setTag(null);
        if (date!=null) {
            field.setTag(date);
            field.setText(StringUtils.formatDateTime(date));
        }
        field.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start the picker at the stored date, or now
                final Calendar c = Calendar.getInstance();
                if (field.getTag()!=null) {
                    c.setTime((Date)field.getTag());
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog(ComitiumNews.theApp, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
                        // The time picker starts from c, the stored value or now.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(ComitiumNews.theApp, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                Calendar calendar = new GregorianCalendar();
                                // Seconds are set to zero. The milliseconds left over from the
                                // current time vanish when getDate divides by 1000.
                                calendar.set(year, monthOfYear, dayOfMonth, hour, min, 0);
                                Date date = calendar.getTime();
                                field.setText(StringUtils.formatDateTime(date));
                                field.setTag(date);
                                if (listener != null) {
                                    listener.onChanged(field);
                                }
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                if (minTimestamp>0) datePickerDialog.getDatePicker().setMinDate(minTimestamp);
                if (maxTimestamp>0) datePickerDialog.getDatePicker().setMaxDate(maxTimestamp);
                datePickerDialog.show();
            }
        });
    }
    /**
     * Time-only field that keeps hour and minute from the picker and shows them with formatHour;
     * the stored Date places that time on one fixed day.
     */
    public static void setTimePicker(View root, int rid,long timestamp, final DataChangeListener listener) {
        final EditText	field = root.findViewById(rid);
        if (field==null) return;

        Date   date = timestamp==0 ? null : new Date(timestamp*1000);
        field.setText("");
        field.setTag(null);
        if (date!=null) {
            field.setTag(date);
            field.setText(StringUtils.formatHour(date));
        }
        field.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (field.getTag()!=null) {
                    c.setTime((Date)field.getTag());
                }

                TimePickerDialog hourPickerDialog = new TimePickerDialog(ComitiumNews.theApp, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        Calendar calendar = new GregorianCalendar();
                        // The day is fixed in the code (month 0 is January). getDate therefore
                        // returns seconds for that day plus the chosen time, not seconds since
                        // midnight.
                        calendar.set(1971, 0, 1, hour, min, 0);
                        Date date = calendar.getTime();
                        field.setText(StringUtils.formatHour(date));
                        field.setTag(date);
                        if (listener != null) {
                            listener.onChanged(field);
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                hourPickerDialog.show();
            }
        });
    }

    /**
     * Reads the Date left in the tag by the picker helpers and returns it in whole seconds; for
     * example, 86,400,000 ms gives 86400. A missing field or empty tag gives defaultValue. The tag
     * must be a Date or null.
     */
    public static Long getDate(View root, int rid, long defaultValue) {
        EditText	textfield = root.findViewById(rid);
        Date        date = textfield!=null && textfield.getTag()!=null ? (Date) textfield.getTag() : null;
        return date==null ? defaultValue : date.getTime()/1000;
    }

    /**
     * Uses 0 as the default, the same value the setters treat as no date.
     */
    public static Long getDate(View root, int rid) {
        return getDate(root, rid, 0);
    }



    /**
     * Places a ClickableSpan over the same range and flags as span, then removes span. A tap then
     * reports span's URL to listener instead of running the URLSpan's own action, and with a null
     * listener the tap does nothing.
     */
    protected static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final HtmlLinkClickListener listener) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if (listener!=null) {
                    listener.onLinkClicked(span.getURL().toString());
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Renders html with a fresh MyTagHandler and rewrites every URLSpan through makeLinkClickable.
     * It then sets LinkMovementMethod, which routes taps on the text to the spans' onClick.
     */
    protected static void setTextViewHTML(TextView text, String html, final HtmlLinkClickListener listener) {
        CharSequence sequence = Html.fromHtml(html, null, new MyTagHandler());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, listener);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Reads the TextView's current text as a plain string and renders it as HTML in place. A
     * missing id is ignored.
     */
    public static void updateTextToHtml(View root, int rid) {
        TextView    textView = root.findViewById(rid);
        if (textView==null) return;
        textView.setText(Html.fromHtml(textView.getText().toString(), null, new UIUtils.MyTagHandler()));

    }
    /**
     * Same as above, but links report to listener through setTextViewHTML.
     */
    public static void updateTextToHtml(View root, int rid, final HtmlLinkClickListener listener) {
        TextView    textView = root.findViewById(rid);
        if (textView==null) return;
        setTextViewHTML(textView, textView.getText().toString(), listener);
    }



    /**
     * Turns list items into text markers during Html.fromHtml. Items under ul get a newline, tab
     * and bullet; other items get a newline, tab and running number. The state lives in the
     * instance, so each parse needs its own.
     */
    public static class MyTagHandler implements Html.TagHandler {
        /**
         * Flips on every li call, so of each opening and closing pair only the first call appends
         * a marker.
         */
        boolean first = true;
        /**
         * The last list tag seen, opening or closing; it is not cleared when a list ends, and null
         * leads to numbering.
         */
        String parent = null;
        /**
         * The next number for a numbered item, reset to 1 on every ol tag.
         */
        int index = 1;
        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            if (tag.equals("ul")) parent = "ul";
            else if (tag.equals("ol")) {
                parent = "ol";
                index = 1;
            }
            // For example, with "<ol><li>a</li><li>b</li></ol>", the first li call appends "\n\t1.
            // " and raises index to 2. The closing call only flips first back, and the next li
            // appends "\n\t2. ".
            if (tag.equals("li")) {
                if ("ul".equals(parent)) {
                    if(first){
                        output.append("\n\t\u2022");
                        first= false;
                    }else{
                        first = true;
                    }
                }
                else{
                    // Any li outside a known ul is numbered; each ol starts again at 1.
                    if(first){
                        output.append("\n\t"+index+". ");
                        first= false;
                        index++;
                    }else{
                        first = true;
                    }
                }
            }
        }
    }

    /**
     * Called after a picker writes a new value into the field.
     */
    public static interface DataChangeListener {
        public void onChanged(TextView    field);
    }
    /**
     * Receives the URL of a tapped link from setTextViewHTML.
     */
    public static interface HtmlLinkClickListener {
        public void onLinkClicked(String url);

    }
}
