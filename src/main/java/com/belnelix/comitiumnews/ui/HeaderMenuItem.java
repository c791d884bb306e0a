/*
 * A tappable row for the side menu. It inflates the given item layout, shows the text and an
 * optional icon, and on a tap briefly highlights itself before reporting its index to the
 * HeaderListener as the command.
 */
package com.belnelix.comitiumnews.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelix.comitiumnews.R;

public class HeaderMenuItem extends LinearLayout {
	public static int HEADER_NORMAL = R.layout.header_menu;

	protected HeaderListener listener;
    ViewGroup item;
    /**
     * Holds the highlight state last set by setActive.
     */
    boolean active;
    TextView textView;
    ImageView icon;

	public HeaderMenuItem(Context ctx, final int itemIndex, String text, int layout) {
		super (ctx);

        //LAYOUT
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.item = (ViewGroup)inflater.inflate(layout, null);
				
		LinearLayout.LayoutParams atLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		this.addView(item, atLp);

        // Read after addView, so these are the LinearLayout params just passed in.
        this.setLayoutParams(item.getLayoutParams());

        UIUtils.setText(this.item, R.id.menu_item_text, text);

        textView = item.findViewById(R.id.menu_item_text);
        textView.setText(text);

        icon = item.findViewById(R.id.menu_item_icon);

        // Rows start without the highlight.
        this.setActive(false);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is highlighted first; after 100 ms on the main thread the highlight is
                // cleared and then the listener is told, so the press shows before the listener
                // acts.
                setActive(true);

                new Handler().postDelayed(new Runnable() {
                	@Override
                    public void run() {
                        setActive(false);

                        if (listener!=null) {
                            // The index passed to the constructor is the command and the param is
                            // null, unlike dispatchCommand, which sends "".
                            listener.onCommand(itemIndex, null);
                        }
                    }
                }, 100);

            }
        });
	}

    public void setIcon(int resourceId) {
        // resourceId must be a drawable, and menu_item_icon must exist in the inflated layout.
        icon.setImageResource(resourceId);
    }

	public void setHeaderListener(HeaderListener l) {
		this.listener = l;
	}

    public void setActive (boolean active) {
        this.active = active;
        // 0xffececec is an opaque light grey; 0x00000000 is fully transparent and shows whatever
        // lies behind.
        item.setBackgroundColor(active ? 0xffececec : 0x00000000);
    }
	
	protected void dispatchCommand (int command, String param) {
		if (listener!=null) {
			listener.onCommand(command, param);
		}
	}
	
	protected void dispatchCommand (int command) {
		if (listener!=null) {
			listener.onCommand(command, "");
		}
	}
}
