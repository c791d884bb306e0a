/*
 * A LinearLayout that inflates the header_menu layout as a full-width child and passes commands on
 * to an optional HeaderListener. Subclasses find their views inside header and call
 * dispatchCommand.
 */
package com.belnelix.comitiumnews.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnelix.comitiumnews.R;

public class Header extends LinearLayout {
	public static int HEADER_NORMAL = R.layout.header_menu;

	protected HeaderListener listener;
	protected ViewGroup header;
	
	public Header(Context ctx) {
		super (ctx);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so its layout params come from the addView call below.
		this.header = (ViewGroup)inflater.inflate(R.layout.header_menu, null);
				
		LinearLayout.LayoutParams atLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		this.addView(header, atLp);

	}
	
	public void setHeaderListener(HeaderListener l) {
		this.listener = l;
	}
	
	protected void dispatchCommand (int command, String param) {
		if (listener!=null) {
			listener.onCommand(command, param);
		}
	}
	
	/**
	 * Sends "" rather than null as the param; with no listener set, the command is dropped.
	 */
	protected void dispatchCommand (int command) {
		if (listener!=null) {
			listener.onCommand(command, "");
		}
	}	
}
