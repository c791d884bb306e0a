/*
 * Common base for the app's pages: it creates a full-size RelativeLayout as each page's content
 * view and offers small helpers. Each helper finds views by id under a given root and applies a
 * font, plain text, HTML text or a pressed tint to them. A missing id is skipped silently.
 */
package com.belnelix.comitiumnews;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.pageengine.Page;

/**
 *
 * Clase base, no instanciar a pesar de ser pública, aqui están todos los métodos de acceso a funciones
 * comunes de las otras pantallas
 *
 */
public abstract class PageBase  extends Page {

    @Override
    public ViewGroup onCreateView() {
        // contentView is the container into which subclasses add their inflated layouts in
        // onEnterPage.
        contentView = new RelativeLayout(getContext());
        return contentView;
    }

    @Override
    public ViewGroup.LayoutParams onCreateLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Applies one typeface to every id in the array; ids without a matching view are skipped.
     */
    public void setTVFont(View v, Typeface font, int[] tvIds) {
        for (int i = 0; i < tvIds.length; ++i) {
            TextView tv = v.findViewById(tvIds[i]);
            if (tv != null)
                tv.setTypeface(font);
        }
    }

    public void setText(View v, int tvId, String text) {
        TextView tv = v.findViewById(tvId);
        if (tv != null)
            tv.setText(text);
    }

    /**
     * Renders the string with Html.fromHtml, so tags become styled text instead of literal markup.
     */
    public void setHtmlText(View v, int tvId, String html) {
        TextView tv = v.findViewById(tvId);
        if (tv != null)
            tv.setText(Html.fromHtml(html));
    }

    /**
     * While the view is pressed, its background gets a faint dark SRC_ATOP tint, which is cleared
     * on release; views without a background are left alone. Returning false lets the view still
     * handle its own clicks.
     */
    public void buttonEffect(View v, int tvId) {

        View button = v.findViewById(tvId);

        if (button != null)
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            if (v.getBackground() != null) {
                                v.getBackground().setColorFilter(0x10000000, PorterDuff.Mode.SRC_ATOP);
                                v.invalidate();
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            if (v.getBackground() != null) {
                                v.getBackground().clearColorFilter();
                                v.invalidate();
                            }
                            break;
                        }
                    }
                    return false;
                }
            });
    }
}
