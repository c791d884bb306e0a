package com.belnelix.comitiumnews;

import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

/**
 * Home screen: a section page whose URL is the configured home URL, not a context parameter.
 */
public class PageHome extends PageSectionBase {

    public PageFactory getPageFactory() {
        return new PageFactory() {

            public Page newPage() {
                return new PageHome();
            }
        };
    }

    @Override
    public void onEnterPage(PageContext context) {

        onEnterPageSection(context, ComitiumNews.appConfig.stringForKey("datasource.APP_HOME_URL"));
    }

    public PageContext onLeavePage(String nextPageName) {

        return _context.clone(); // Retornar las variable de contexto de la pagina actual;
        // para poder retroceder a esta misma pantalla si fuera el caso
    }

    @Override
    public void onOrientationChange(int orientation) {

        // ROTATE => RELOAD
        PageContext newcontext = _context.clone();
        // On rotation the screen is rebuilt by jumping to HOME again with its own cloned context.
        ComitiumNews.theApp.getPages().jumpToPage("HOME", newcontext, PageEngine.TRANS_NONE, PageEngine.TRANS_NONE, true);
    }

    public void onShowPage() {
    }
}
