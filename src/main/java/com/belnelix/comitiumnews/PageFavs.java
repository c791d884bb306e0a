/*
 * Lists the saved favourites and lets the user open or delete them. Preloading fetches the app
 * config on every entry to fill the shared menu list. onEnterPage then attaches the layout, sets
 * up the menu, and calls fillInFavs to build one row per favourite. Each row either opens its URL
 * as an ARTICLE page or removes it and rebuilds the whole list. Menu clicks route to HOME, FAVS or
 * a SECTION.
 */
package com.belnelix.comitiumnews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.comitiumnews.data.Favs;
import com.belnelix.comitiumnews.data.WSDataManager;
import com.belnelix.comitiumnews.data.models.MenuItemData;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

import java.util.ArrayList;

public class PageFavs extends PageMenu {

    /**
     * Inflated page layout; llFavs holds the favourite rows and llNoFavs is the empty-state view.
     */
    protected View content;
    protected LinearLayout llFavs;
    protected LinearLayout llNoFavs;

    @Override
    public PageFactory getPageFactory() {
        return new PageFactory() {

            public Page newPage() {
                return new PageFavs();
            }
        };
    }

    @Override
    public boolean onPreloadPage(PageContext context) {

        // Unlike the article page, this makes no network check and does not reuse an existing menu
        // list; an error status is shown and cancels the page.
        ComitiumNews.theApp.dataManager.getAppConfig(new WSDataManager.CompletionListener() {
            @Override
            public void onCompleted(int success, Object result) {
                if (success == WSDataManager.WS_SUCCESS) {
                    _menuOptions = (ArrayList<MenuItemData>) result;
                    endPreloading(true);
                } else {
                    ComitiumNews.theApp.stdError(success);
                    endPreloading(false);
                }
            }
        });
        return true;
    }

    @Override
    public void onEnterPage(PageContext context) {

        content = ComitiumNews.theApp.getLayoutInflater().inflate(R.layout.page_favs, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(content, params);
        setupMenu();

        llFavs = content.findViewById(R.id.favs_favs);
        llNoFavs = content.findViewById(R.id.favs_nofavs);

        // The button in the empty-state layout returns to HOME.
        content.findViewById(R.id.favs_btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComitiumNews.theApp.pages.jumpToPage("HOME", new PageContext(), true);
            }
        });

        fillInFavs();
    }

    /**
     * Rotation changes nothing here, whereas the article and home pages reload themselves.
     */
    @Override
    public void onOrientationChange(int orientation) {

    }

    public PageContext onLeavePage(String nextPageName) {

        return _context.clone(); // Retornar las variable de contexto de la pagina actual;
    }


    public void onShowPage() { }

    protected void fillInFavs() {

        // Old rows are removed first, so calling this again after a deletion does not duplicate
        // entries; with zero favourites, only the empty-state view is shown.
        llFavs.removeAllViews();
        ArrayList<Favs.FavItem> favs = Favs.getFavs();

        if (favs.size() > 0) {
            llNoFavs.setVisibility(View.GONE);
            for (int i = 0; i < favs.size(); ++i) {
                View option = newFavOption(favs.get(i).title, favs.get(i).url);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llFavs.addView(option, params);
            }

        } else {
            llNoFavs.setVisibility(View.VISIBLE);
        }
    }

    protected View newFavOption(final String title, final String url) {

        // The title and URL are final so the two click listeners can capture them: tapping the row
        // opens the article, and the delete icon removes it by URL.
        RelativeLayout option = (RelativeLayout) ComitiumNews.theApp.getLayoutInflater().inflate(R.layout.fav_option, null);
        TextView tvTitle = option.findViewById(R.id.fav_item_text);
        tvTitle.setText(title);

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToArticle(url);
            }
        });

        option.findViewById(R.id.fav_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFavOption(title, url);
            }
        });

        return option;
    }

    /**
     * The title is not used here; removal is by URL, and the whole list is rebuilt from Favs
     * afterwards.
     */
    protected void removeFavOption(String title, String url) {
        Favs.removeFav(url);
        fillInFavs();
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822, with the cc extra as a one-element array
     * or null.
     */
    protected Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
        intent.setType("message/rfc822");
        return intent;
    }

    @Override
    protected void onMenuItemClicked(int itemIndex) {

        // Negative indexes are reserved for fixed entries, -1 for Home and -2 for Favs; any other
        // value indexes _menuOptions and must be within the list's range.
        if (itemIndex == -1) { // Home
            ComitiumNews.theApp.pages.jumpToPage("HOME", new PageContext(), true);
        } else if (itemIndex == -2) { // Favs
            ComitiumNews.theApp.pages.jumpToPage("FAVS", new PageContext(), true);
        } else {
            String url = _menuOptions.get(itemIndex).url;
            // Load the section
            ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
        }
    }

    /**
     * Passes the favourite's URL exactly as stored; PageArticle appends the app marker only when
     * it is missing.
     */
    protected void jumpToArticle(String url) {
        PageContext context = new PageContext();
        context.addParam("articleUrl", url);
        ComitiumNews.theApp.pages.jumpToPage("ARTICLE", context, PageEngine.TRANS_ADVANCE, PageEngine.TRANS_BACK);
    }
}
