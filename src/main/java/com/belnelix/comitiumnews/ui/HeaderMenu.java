/*
 * Builds the app's top bar on top of Header. It binds the logo, menu, back, favourite, share and
 * search views from the inflated layout and turns taps on them into HEADER_CMD_ commands for the
 * listener. menuOpen records whether an open or a close was sent last, and the menu and the search
 * panel are kept apart: opening search first sends a close, and tapping the menu hides search. The
 * logo and the search box navigate directly through ComitiumNews.theApp's pages instead of going
 * through the listener.
 */
package com.belnelix.comitiumnews.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnelix.comitiumnews.ComitiumNews;
import com.belnelix.comitiumnews.R;
import com.belnelix.comitiumnews.data.Favs;
import com.raltaro.pageengine.PageContext;

import java.net.URLEncoder;

public class HeaderMenu extends Header {
	public static int HEADER_CMD_OPENMENU = 1000;
	public static int HEADER_CMD_CLOSEMENU = 1001;
	public static int HEADER_CMD_BACK = 1005;
    public static int HEADER_CMD_FAVS = 1006;
    public static int HEADER_CMD_SHARE = 1007;
    public static int HEADER_CMD_SEARCH = 1008;

    ImageView logo;
    //views
	ImageView menuIcon;
	View backIcon;
	ViewGroup articleButtons;

    ImageView favsIcon;
    ImageView shareIcon;

    ViewGroup searchButtons;
    ImageView searchIcon;

    ViewGroup searchPanel;

    EditText searchEdit;
    ImageView searchSearchIcon;


	/**
	 * Flipped by onMenuClicked, and cleared by onSearchClicked when it closes the menu and by
	 * onRecycle. It decides whether the next menu tap sends OPENMENU or CLOSEMENU.
	 */
	boolean menuOpen;
	boolean hasBack;
	
	public HeaderMenu(Context ctx, boolean hasBack) {
		super (ctx);
		// These ids must exist in header_menu; otherwise findViewById returns null and setting a
		// listener below throws.
		logo = header.findViewById(R.id.header_iv_logo);
		
		menuIcon = header.findViewById(R.id.header_btn_menu);
		backIcon = header.findViewById(R.id.header_btn_back);
		
		articleButtons = header.findViewById(R.id.header_article_btns);
		favsIcon = header.findViewById(R.id.header_btn_fav);
        shareIcon = header.findViewById(R.id.header_btn_share);

        searchButtons = header.findViewById(R.id.header_search_btns);
        searchIcon = header.findViewById(R.id.header_btn_search);
		searchPanel = header.findViewById(R.id.header_search);
        searchEdit = header.findViewById(R.id.header_search_edit);
        searchSearchIcon = header.findViewById(R.id.header_search_btn_search);


		//logo listener..
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ComitiumNews.theApp.getPages().jumpToPage("HOME", new PageContext());
			}
		});

        // The search panel starts hidden, and onSearchClicked checks for GONE to decide which way
        // to toggle.
        searchPanel.setVisibility(View.GONE);

        //search listener..
        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                // Reacting only to ACTION_DOWN runs one search per Enter press instead of one on
                // press and another on release. Returning false lets the EditText still handle the
                // key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                }
                return false;
            }
        });

        searchSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

		menuOpen = false;
		this.hasBack = hasBack;
		// INVISIBLE keeps the button's space so the bar does not shift, whereas hideBackButton
		// uses GONE and collapses it.
		if (!hasBack)
			backIcon.setVisibility(View.INVISIBLE);
		else
			backIcon.setVisibility(View.VISIBLE);
		
		menuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuClicked();
			}
		});

		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClicked();
			}
		});

        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked();
            }
        });

        favsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavsClicked();
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClicked();
            }
        });
	}
	
	
	public void setMenuButton (boolean isArrow) {
		// true shows the back arrow drawable on the menu button, false shows the menu drawable.
		menuIcon.setImageResource(isArrow ? R.drawable.back : R.drawable.menu);
	}
	
	protected void onMenuClicked() {
		
		// The keyboard and the search panel are hidden before toggling, so the menu and search
		// never show together.
		ComitiumNews.theApp.hideKeyboard();

        searchIcon.setImageResource(R.drawable.search);
        searchPanel.setVisibility(View.GONE);

		if (!menuOpen) {
			dispatchCommand(HEADER_CMD_OPENMENU);
		} else {
			dispatchCommand(HEADER_CMD_CLOSEMENU);
		}
		menuOpen = !menuOpen;
	}
	
	protected void onBackClicked() {
		dispatchCommand (HEADER_CMD_BACK);
	}

    protected void onFavsClicked() {
        dispatchCommand (HEADER_CMD_FAVS);
    }

    protected void onShareClicked() {
        dispatchCommand (HEADER_CMD_SHARE);
    }

    protected void onSearchClicked() {

        // Opening search closes an open menu first, so one tap with the menu open sends CLOSEMENU
        // and shows the panel.
        if ( searchPanel.getVisibility() == View.GONE ) {

            if (menuOpen) {
                dispatchCommand (HEADER_CMD_CLOSEMENU);
                menuOpen = !menuOpen;
            }

            searchIcon.setImageResource(R.drawable.search_close);
            searchPanel.setVisibility(View.VISIBLE);
        } else {

            searchIcon.setImageResource(R.drawable.search);
            searchPanel.setVisibility(View.GONE);
        }
    }

	
	public void showBackButton() {
		hasBack =true;
		backIcon.setVisibility(View.VISIBLE);
	}
	
	public void hideBackButton() {
		hasBack =false;
		backIcon.setVisibility(View.GONE);
	}

    public void showSearchButtons() {
        searchButtons.setVisibility(View.VISIBLE);
    }

    public void hideSearchButtons() {
        searchButtons.setVisibility(View.GONE);
        searchIcon.setImageResource(R.drawable.search);
        searchPanel.setVisibility(View.GONE);
    }


	public void showArticleButton() {
		articleButtons.setVisibility(View.VISIBLE);
	}
	
	public void hideArticleButton() {
		articleButtons.setVisibility(View.GONE);
	}	
	
	public void showMenuButton() {
		menuIcon.setVisibility(View.VISIBLE);
	}
	
	public void hideMenuButton() {
		menuIcon.setVisibility(View.GONE);
	}


    public void setupFav(String url) {
        // Picks the active or normal drawable by whether Favs holds url; call it again after the
        // favourites change to update the icon.
        if ( Favs.hasFav(url)) {
            favsIcon.setImageResource(R.drawable.fav_active);
        } else {
            favsIcon.setImageResource(R.drawable.fav_normal);
        }
    }


    protected void doSearch() {

        String searchText = searchEdit.getText().toString();
        // Blank or whitespace-only text is ignored, but the untrimmed text is what gets encoded.
        if (searchText.trim().equals(""))
            return;

        // Every "%1" in the configured template is replaced by the URL-encoded text, so "red car"
        // becomes "red+car". URLEncoder.encode without a charset uses the platform default
        // encoding.
        String searchUrl = ComitiumNews.appConfig.stringForKey("datasource.APP_SEARCH_URL").replace("%1", URLEncoder.encode(searchText));

        ComitiumNews.theApp.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", searchUrl), true);
    }


	/**
	 * Resets menuOpen without sending CLOSEMENU, so the next menu tap sends OPENMENU.
	 */
	public void onRecycle() {
		ComitiumNews.theApp.hideKeyboard();
		if ( menuOpen )
			menuOpen = false;
	}
}
