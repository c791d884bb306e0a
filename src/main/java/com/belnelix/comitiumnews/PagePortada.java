/*
 * Shows a start page, made from the page_portada layout with the app version label, then moves to
 * the start of the app on a tap or after 3 seconds, whichever comes first. goToMain clears the
 * handler's pending callbacks, so after a tap the timer no longer fires a second jump.
 */
package com.belnelix.comitiumnews;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;

public class PagePortada extends PageBase {

    View content;
    long startTime;
    Handler timer = new Handler();

    @Override
    public PageFactory getPageFactory() {
        return new PageFactory() {
            @Override
            public Page newPage() {
                return new PagePortada();
            }
        };
    }
    @Override
    public void onShowPage() {

    }

    @Override
    public void onEnterPage(PageContext context) {
        // Content is built on every entry into the page and added to the content view supplied by
        // the superclass.
        content = ComitiumNews.theApp.getLayoutInflater().inflate(R.layout.page_portada, null);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentView.addView(content, paramsContent);

        startTime = System.currentTimeMillis();

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        TextView tv = content.findViewById(R.id.tv_version);
        tv.setText("v. " + ComitiumNews.theApp.getAppVersion());

        // The delayed jump runs on the handler created with this page.
        timer.postDelayed(new Runnable() {
            public void run() {
                goToMain();
            }
        }, 3000);
    }

    @Override
    public PageContext onLeavePage(String target) {
        // Returns the HISTORY_NOHISTORY marker instead of a saved context, unlike the section
        // pages, which return a clone of theirs.
        return HISTORY_NOHISTORY;
    }

    public void goToMain() {
        // Runs first so that both paths, tap and timer, cancel the pending delayed jump.
        timer.removeCallbacksAndMessages(null);
        // Does nothing when there is no app instance.
        if (null==ComitiumNews.theApp) return;

        ComitiumNews.theApp.jumpToStart();
    }


}
