/*
 * A LinearLayout header that inflates a share row with eight icon slots and fills them from an
 * options JSON object. Each entry of its "content" array fills the next slot with an icon image
 * from ComitiumNews.appConfig and keeps the entry's "url" as that view's tag. Tapping an icon
 * passes the tag to onShare, which opens it with an ACTION_VIEW intent through
 * ComitiumNews.theApp. Without options, the slots stay as the layout defines them.
 */
package com.belnelix.comitiumnews.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelix.comitiumnews.ComitiumNews;
import com.belnelix.comitiumnews.R;
import com.belnelix.comitiumnews.data.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class HeaderMenuShare extends LinearLayout {

    protected HeaderListener listener;
    static public int       HEADER_NORMAL = R.layout.header_menu;


    ViewGroup                       item;

    LinearLayout container;

    public HeaderMenuShare(Context context, JsonObject options) {
        super(context);

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added with an explicit match-parent width and wrap-content
        // height.
        item = (ViewGroup)vi.inflate(R.layout.header_menu_share, null);

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(item, lp);

        this.setLayoutParams(item.getLayoutParams());

        container = item.findViewById(R.id.menu_item_share_container);


        // The order of this list decides which JSON entry lands in which icon: entry 0 goes to
        // share_1, entry 1 to share_2, and so on.
        icons = new ArrayList<ImageView>();
        icons.add(item.findViewById(R.id.menu_item_share_1));
        icons.add(item.findViewById(R.id.menu_item_share_2));
        icons.add(item.findViewById(R.id.menu_item_share_3));
        icons.add(item.findViewById(R.id.menu_item_share_4));
        icons.add(item.findViewById(R.id.menu_item_share_5));
        icons.add(item.findViewById(R.id.menu_item_share_6));
        icons.add(item.findViewById(R.id.menu_item_share_7));
        icons.add(item.findViewById(R.id.menu_item_share_8));

        // With options present, all slots are hidden first, so only filled slots show. For
        // example, three entries show slots 1 to 3 and leave 4 to 8 gone, and a null array leaves
        // every slot hidden.
        if (options!=null) {
            for (int i = 0; i< icons.size(); i++) {
                ImageView    view = icons.get(i);
                view.setVisibility(GONE);
            }
            JsonArray items = JsonUtils.getArray(options, "content");
            if (items!=null) {
                // only as many entries as there are icon slots
                for (int i = 0; i < items.size() && i < icons.size(); i++) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    ImageView    view = icons.get(i);
                    view.setImageDrawable(ComitiumNews.appConfig.imageFromValue(JsonUtils.getString(item, "icon")));
                    view.setVisibility(VISIBLE);
                    // The click listener below reads the URL back from the tag of whichever view
                    // was tapped.
                    view.setTag(JsonUtils.getString(item, "url"));
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onShare((String) v.getTag());
                        }
                    });
                }
            }
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });

    }

    /**
     * Filled in the constructor with one ImageView per share slot, in layout order.
     */
    ArrayList<ImageView>    icons;
    boolean                 active;

    /**
     * Opens uri with ACTION_VIEW, so whichever app handles its scheme takes over, such as a
     * browser for an http link.
     */
    void    onShare(String uri) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Started from the running MainActivity (theApp), not from the application context.
        ComitiumNews.theApp.startActivity(myIntent);
    }

}
