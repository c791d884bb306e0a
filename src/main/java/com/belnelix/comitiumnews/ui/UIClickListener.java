/*
 * Callback that the UIUtils makeButton helpers invoke once their press flash ends.
 */
package com.belnelix.comitiumnews.ui;

import android.view.View;

public interface UIClickListener {
    void onClick(View v);
}
