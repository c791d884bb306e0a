/*
 * Records one PageEngine back-stack entry: the page name, context and transition to use on return,
 * plus an optional cached view and page that let goBack reuse the screen.
 */
package com.raltaro.pageengine;

import android.view.View;

public class PageHistoryItem
{
	public String pageName;	
	public PageContext pageContext;
	public int pageTransition;
	
	HardReference<CacheInfo> cache = null; 
	
	public void setCache(CacheInfo info)
	{
		cache = new HardReference<CacheInfo>(info);
	}
	
	public void cleanUpCache()
	{
		if (cache != null)
		{
			cache.clear();
			cache = null;
		}
	}
	
	public	void	mutateTo(String pageName, PageContext context)
	{
		this.pageName = pageName;
		pageContext = context;
		cleanUpCache();
	}
	
	public static class CacheInfo
	{
		/**
		 * Creation time; clearHistoryCache drops the cache once it is over 30 minutes old.
		 */
		public long timestamp = System.currentTimeMillis();
		public View view;
		public Page page;
	}
	
	public static class HardReference<T>
	{
        T ref;
        public HardReference(T ref) {
            this.ref = ref;
        }

        public T get() {
            return ref;
        }
        
        public void clear() {
            ref = null;
        }
    }
	
}
