/*
 * Builds a page whose header bar and fading menu overlay sit around a fresh content area for
 * subclasses. onCreateView takes the root and content view made by the superclass, puts the menu
 * overlay into that old content view, adds a new content container and the header to the root,
 * then points contentView at the new container so subclass content goes there. setupMenu fills the
 * overlay from the static _menuOptions list, which every instance shares. Header commands and menu
 * taps go to clickMenu, clickBack and the overridable hooks, and menuOpen tracks whether the
 * overlay is shown.
 */
package com.belnelix.comitiumnews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.belnelix.comitiumnews.data.models.MenuItemData;
import com.belnelix.comitiumnews.ui.HeaderListener;
import com.belnelix.comitiumnews.ui.HeaderMenu;
import com.belnelix.comitiumnews.ui.HeaderMenuItem;
import com.belnelix.comitiumnews.ui.HeaderMenuShare;
import com.raltaro.pageengine.LogUtils;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

import java.util.ArrayList;

public abstract class PageMenu extends PageBase {

    protected boolean menuOpen;
    protected static ArrayList<MenuItemData> _menuOptions;
    protected int _menuActiveIndex = -1;
    protected RelativeLayout menu;
    protected HeaderMenu header;

    @Override
    public ViewGroup onCreateView() {
        // A freshly built view always starts closed, matching the overlay's zero alpha and GONE
        // state set below.
        menuOpen = false;

        // Call super so base objects are created
        RelativeLayout root = (RelativeLayout) super.onCreateView();
        RelativeLayout contentView = (RelativeLayout) this.contentView;
        RelativeLayout rContent = new RelativeLayout(getContext());
        // The new container is added to the root before the header, so the header, added later, is
        // drawn above it.
        root.addView(rContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Create menu container
        this.menu = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rMenuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rMenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rMenuParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(this.menu, rMenuParams);

        // The overlay starts fully transparent so clickMenu's first fade goes from 0 to 1.
        this.menu.setAlpha(0.0f);
        // A tap on the overlay that no child takes toggles the menu, which closes it since the
        // overlay only receives taps while shown.
        this.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu();
            }
        });
        // GONE keeps the hidden overlay from taking space or touches until clickMenu makes it
        // visible.
        this.menu.setVisibility(View.GONE);

        // Must run after this.menu exists, because setupMenu clears and refills it.
        setupMenu();

        // Create header layout
        this.header = new HeaderMenu(getContext(), false);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(this.header,headerParams);
        // Only five header codes are handled and any other code is ignored.
        this.header.setHeaderListener(new HeaderListener() {
            @Override
            public void onCommand(int code, String extraData) {
                // Open and close both call clickMenu, which toggles from menuOpen rather than from
                // the command, so the header button and overlay stay in step only while both agree
                // on the state.
                if (code == HeaderMenu.HEADER_CMD_OPENMENU) {
                    clickMenu();
                }
                else if (code == HeaderMenu.HEADER_CMD_CLOSEMENU) {
                    clickMenu();
                }
                else if (code == HeaderMenu.HEADER_CMD_BACK) {
                    clickBack();
                }
                else if (code == HeaderMenu.HEADER_CMD_FAVS) {
                    clickFavs();
                }
                else if (code == HeaderMenu.HEADER_CMD_SHARE) {
                    clickShare();
                }
            }
        });


        // From here on, subclasses that add views to contentView put them in the new container,
        // not in the one holding the overlay.
        this.contentView = rContent;

        return root;
    }

    /**
     * Inflates the menu layout, applies the configured background color, and, only when
     * _menuOptions is set, fills the list. With three options and _menuActiveIndex 1 the list
     * reads: Favoritos, separator, option 0, separator, option 1 (active), separator, option 2,
     * separator, then the share block. With _menuOptions null the overlay holds only the empty
     * colored layout.
     */
    protected void setupMenu() {
        // Load and prepare menu layout
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rMenu = (RelativeLayout) inflater.inflate(R.layout.header_menu_menu, null);

        LinearLayout lyList = rMenu.findViewById(R.id.header_menu_menu);
        ScrollView scroll = rMenu.findViewById(R.id.header_menu_menu_bk);

        int menuBkColor = ComitiumNews.appConfig.colorForKey("interface.menu.bkColor");
        scroll.setBackgroundColor(menuBkColor);

        if (_menuOptions != null) {

            // Create menu options
            HeaderMenuItem miFavs = new HeaderMenuItem(getContext(), -2, "Favoritos", R.layout.header_menu_item_fav);
            miFavs.setHeaderListener(new HeaderListener() {
                @Override
                public void onCommand(int code, String extraData) {
                    // Ignores the reported code and always passes -2.
                    onMenuItemClicked(-2);
                }
            });
            miFavs.setIcon(R.drawable.fav_nav);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lyList.addView(miFavs, params);
            addSep(lyList);

            for (int i = 0; i < _menuOptions.size(); i++) {
                MenuItemData item = _menuOptions.get(i);

                HeaderMenuItem mi = new HeaderMenuItem(getContext(),i, item.title, R.layout.header_menu_item);
                // The active entry gets no listener, so tapping the current section does nothing.
                if (_menuActiveIndex == i)
                    mi.setActive(true);
                else {
                    mi.setActive(false);
                    mi.setHeaderListener(new HeaderListener() {
                        @Override
                        public void onCommand(int code, String extraData) {
                            // Passes on the code the item reports, which onMenuItemClicked treats
                            // as an index into _menuOptions.
                            onMenuItemClicked(code);
                        }
                    });
                }

                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lyList.addView(mi, pm);
                addSep(lyList);
            }

            String alignVertical = ComitiumNews.appConfig.stringForKey("social.interface.valignment");
            // Only the exact value "bottom" pins the share block to the bottom of the container;
            // null or any other value appends it after the last list entry.
            if (alignVertical != null && alignVertical.equals("bottom")) {
                HeaderMenuShare socialShare = new HeaderMenuShare(getContext(), ComitiumNews.appConfig.objectForKey("social"));
                RelativeLayout.LayoutParams _pm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                _pm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout container = rMenu.findViewById(R.id.header_menu_menu_container);
                container.addView(socialShare, _pm);
            }
            else {
                lyList.addView(new HeaderMenuShare(getContext(), ComitiumNews.appConfig.objectForKey("social")), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        RelativeLayout.LayoutParams paramsRMenu = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsRMenu.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsRMenu.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Clearing first means a repeated call replaces the previous menu instead of stacking a
        // second copy.
        this.menu.removeAllViews();
        this.menu.addView(rMenu, paramsRMenu);
    }

    /**
     * Inflates a new separator on every call, since a single view can have only one parent, and
     * gives it full width and a height of 1 dp converted to pixels.
     */
    protected void addSep(LinearLayout lyList) {
        // Add separator
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.header_menu_itemsep, null);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PageEngine.getPixelsFromDps(1));
        lyList.addView(v, pl);
    }

    /**
     * Toggles the overlay with a 200 ms alpha fade. Opening makes the overlay visible before the
     * fade so it can be seen. Closing hides it only when the fade ends.
     */
    protected void clickMenu() {
        LogUtils.d("ENC", "CLICKED ICON");
        ObjectAnimator animator = null;
        if (this.menuOpen == false) {
            Log.d("ENC", "OPENING MENU");
            header.setMenuButton(true);
            this.menu.setVisibility(View.VISIBLE);
            // With a single target value the animator starts from the current alpha, so reversing
            // in the middle of a fade carries on from where it is.
            animator = ObjectAnimator.ofFloat(this.menu, "alpha", 1.0f);
        }
        else {
            Log.d("ENC", "CLOSING MENU");
            header.setMenuButton(false);
            animator = ObjectAnimator.ofFloat(this.menu, "alpha", 0.0f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hidden only when the fade-out ends, so the fade stays visible; a reopen
                    // during the fade keeps it shown.
                    if (!menuOpen)
                        menu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Flipped after the branch is chosen but before the animation starts, so the end listener
        // sees the new state.
        this.menuOpen = !this.menuOpen;
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Calls owner.goBack only when requestGoBack allows it.
     */
    protected void clickBack() {
        if (requestGoBack()) {
            owner.goBack();
        }
    }

    protected void clickFavs() {
        // REDEFINE
    }

    protected void clickShare() {
        // REDEFINE
    }

    /**
     * Default allows going back; subclasses override it to veto.
     */
    public boolean requestGoBack() {
        return true;
    }

    /**
     * Default does nothing; the menu passes -2 for favorites and an option index otherwise.
     */
    protected void onMenuItemClicked(int pos) {
        // REDEFINE IN DERIVED CLASS
    }

    public void onOrientationChange(int orientation) {
        // REDEFINE IN DERIVED CLASS
    }

    public void showBackButton() {
        header.showBackButton();
    }

    public void hideMenuButton() { this.header.hideMenuButton(); }

    public void setupFav(String pageUrl) { this.header.setupFav(pageUrl); }

    /**
     * An open menu is reset at once, without animation, so a reused page comes back with the menu
     * closed. The header is moved back to a top of 0 whether or not the menu was open.
     */
    @Override
    public void onRecyclePage(PageContext context) {

        if (menuOpen == true) {
            this.menu.setAlpha(0);
            this.menu.setVisibility(View.GONE);
            this.menuOpen = false;
            this.header.onRecycle();
        }
        this.header.setTop(0);
    }
}
