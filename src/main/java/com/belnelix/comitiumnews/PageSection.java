/*
 * Opens a web section page for the sectionUrl parameter of the incoming context and hands it to
 * onEnterPageSection. On leave it returns a clone of its context, so a later return reloads the
 * same section.
 */
package com.belnelix.comitiumnews;

import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;

public class PageSection extends PageSectionBase {

    @Override
    public PageFactory getPageFactory() {
        return new PageFactory() {
            @Override
            public Page newPage() {
                return new PageSection();
            }
        };
    }

    @Override
    public void onEnterPage(PageContext context) {
        // A context without sectionUrl passes whatever paramByName returns straight on, and
        // onEnterPageSection calls contains on it.
        onEnterPageSection(context, context.paramByName("sectionUrl"));
    }

    @Override
    public PageContext onLeavePage(String target) {
        return _context.clone();
    }

    @Override
    public void onShowPage() {
    }

    @Override
    public void onOrientationChange(int oldOrientation) {
    }
}
