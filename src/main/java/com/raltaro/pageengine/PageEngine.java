/*
 * Runs a stack of named pages on a ViewAnimator, sliding between them and returning through a
 * history stack. jumpToPage and goBack pick the target page and may let it preload asynchronously;
 * the end* methods then record history and swap views. The animator keeps two children: the page
 * being left and the page shown. Each PageHistoryItem can keep the old view and page for reuse.
 * The jumping flag blocks navigation until the out-animation ends or a preload fails, and static
 * fields share the activity and screen metrics with the sizing helpers.
 */
package com.raltaro.pageengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewAnimator;

import java.util.HashMap;
import java.util.Stack;

public class PageEngine extends ViewAnimator
{
	/**
	 * Passed to onLeavePage as the destination name whenever the current page is left by going
	 * back or by endPages.
	 */
	public static final String PAGENAME_ONBACK = "__BACK";
	/**
	 * Set to "1" in the context handed to a page that is being returned to.
	 */
	public	static final String	PARAM_ONBACK = "isBack";
	public	static final String	PARAM_SEPARATOR = "##";
	private	static final int TRANSITION_DURATION = 200;
	/**
	 * Limit on older history entries allowed to keep a cached view when clearHistoryCache runs.
	 */
	private	static final int HISTORY_PAGEVIEW_CACHE = 10;
	private	static final int HISTORY_PAGEVIEW_TIMEOUT = (1000 * 60 * 30);	// 30 minutes

	public	static final int TRANS_NONE = 0;
	public	static final int TRANS_ADVANCE = 1;
	public	static final int TRANS_BACK = 2;
	
	public	static final int VERTICAL = 0;
	public	static final int HORIZONTAL = 1;

	/**
	 * Set by the constructor from its Context, so the engine must be built with an Activity or the
	 * cast throws; hideKeyboard, initPageEngineMetrics and loadBitmapFromResource read it.
	 */
	public	static Activity globalActivity;
	public	static DisplayMetrics displayMetrics;
	public	static int orientation = VERTICAL;
	public	static int screenWidth, screenHeight, dpiDensity;
	/**
	 * Holds a dpi value (xdpi or ydpi) set by initPageEngineMetrics, not the display scale factor;
	 * the bitmap and web view helpers treat it as dpi.
	 */
	public	static float density;
	public	static Rect frame = new Rect();
	public	static boolean cachePages = true;	// enable history page caching
	
	/**
	 * Registered pages by name; a page that has a factory acts as a template, and each navigation
	 * to it builds a new instance.
	 */
	HashMap<String, Page> pages;

	/**
	 * Back stack; its top is the page goBack returns to.
	 */
	Stack<PageHistoryItem> history;
	
	Page oldPage, curPage;
	ViewGroup curView, oldView;

	/**
	 * jumping is true from the start of a navigation until onAnimationEnded or a failed preload;
	 * while it is set, jumpToPage and goBack return at once.
	 */
	Boolean transitioning, jumping;
	/**
	 * Non-null only while a page's onPreloadPage has deferred navigation; endPreloadingPage
	 * consumes it.
	 */
	PreloadingData preloading = null;
	
	/**
	 * Arguments of a deferred jump or back step, kept so endPreloadingPage can finish it with the
	 * same values.
	 */
	protected class PreloadingData
	{
		Page page;
		String pageName;
		PageContext	context;
		int trans, backTrans;
		boolean ignoreHistory, forceCache, goingBack;
	}

	public PageEngine(Context context, int pageOrientation)
	{
		super(context);

		orientation = pageOrientation;
		globalActivity = (Activity) context;
		
		pages = new HashMap<String, Page>();

		history = new Stack<PageHistoryItem>();

		oldPage = curPage = null;

		jumping = transitioning = false;
		curView = oldView = null;
		
		displayMetrics = new DisplayMetrics();
		
		setBackgroundColor(0xff000000);
		
		// A blank Page supplies two empty placeholder views so the animator starts with two
		// children, and showNext shows the second; every swap relies on child 0 being the one to
		// remove.
		Page p = new Page();

		p.setOwner(this);
		oldView = p.onCreateView();
		curView = p.onCreateView();
		
		addView(oldView,0,p.onCreateLayoutParams());
		addView(curView,1,p.onCreateLayoutParams());

		showNext();
	}
	
	/**
	 * Any exception, for instance when no view has focus and getCurrentFocus returns null, is
	 * ignored so navigation continues.
	 */
	private void hideKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) globalActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(globalActivity.getCurrentFocus().getWindowToken(), 0); 
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Returns false and leaves the map unchanged if the name is taken; otherwise binds the page to
	 * this engine under that name.
	 */
	public boolean addPage(Page p, String name)
	{
		if (pages.get(name) != null)
			return false;
		
		p.owner = this;
		p.pageName = name;
		pages.put(name, p);
		
		return true;
	}

	public void jumpToPage(String pageName, PageContext context)
	{
		jumpToPage(pageName, context, TRANS_NONE, TRANS_NONE, false);
	}

	public void jumpToPage(String pageName, PageContext context, int trans, int backTrans)
	{
		jumpToPage(pageName, context, trans, backTrans, false);
	}
	
	public void jumpToPage(String pageName, PageContext context, boolean ignoreHistory)
	{
		jumpToPage(pageName, context, TRANS_NONE, TRANS_NONE, ignoreHistory);
	}
	
	public void jumpToPage(String pageName, PageContext context, int trans, int backTrans, boolean ignoreHistory)
	{
		jumpToPage(pageName, context, trans, backTrans, ignoreHistory, false);
	}
	
	/**
	 * Does nothing while another navigation is running or when the name is not registered. The
	 * keyboard is hidden before the jumping check, so it is hidden even for a refused jump.
	 */
	public void jumpToPage(String pageName, PageContext context, int trans, int backTrans, boolean ignoreHistory, boolean forceCache)
	{
		hideKeyboard();
		
		if (jumping)
			return;
		
		Page p = pages.get(pageName);

		if (p == null)
			return;

		// a page factory lets the page be created on demand
		Page.PageFactory factory = p.getPageFactory();

		if (factory != null)
		{
			p = factory.newPage();
			p.owner = this;
			p.pageName = pageName;
		}
		
		// Set before onPreloadPage so that a page which defers loading blocks further navigation
		// until endPreloadingPage.
		jumping = true;
		preloading = null;
		
		LogUtils.d("PDL", "JUMP TO PAGE '" + pageName + "' - " + getDisplayedChild() + " - " + p);

		p._context = context;
		
		// A true result means the page loads asynchronously and must later call endPreloadingPage;
		// the current page and history stay untouched until then.
		if (p.onPreloadPage(context))
		{
			preloading = new PreloadingData();
			preloading.goingBack = false;
			preloading.page = p;
			preloading.pageName = pageName;
			preloading.context = context;
			preloading.trans = trans;
			preloading.backTrans = backTrans;
			preloading.ignoreHistory = ignoreHistory;
			preloading.forceCache = forceCache;
			return;
		}
		
		endJumpToPage(p, pageName, context, trans, backTrans, ignoreHistory, forceCache);
	}
	
	/**
	 * The outgoing page's onLeavePage decides what is stored: Page.HISTORY_NOHISTORY or
	 * ignoreHistory records nothing. Otherwise the returned context and backTrans become the
	 * history entry. The live view and page are kept in it when cachePages and the context's
	 * cachePage flag both allow it, or when forceCache is set.
	 */
	protected void endJumpToPage(Page p, String pageName, PageContext context, int trans, int backTrans, boolean ignoreHistory, boolean forceCache)
	{
		if (curPage != null)
		{
			PageContext leaveContext = curPage.onLeavePage(pageName);

			if ((leaveContext != Page.HISTORY_NOHISTORY) && !ignoreHistory)
			{
				PageHistoryItem item = new PageHistoryItem();

				item.pageName = curPage.pageName;
				item.pageContext = leaveContext;
				item.pageTransition = backTrans;

				if ((cachePages && leaveContext.cachePage) || forceCache)
				{
					PageHistoryItem.CacheInfo info = new PageHistoryItem.CacheInfo();
					
					info.view = curView;
					info.page = curPage;
					
					item.setCache(info);
				}
				
				// Trimmed before the push, so with 12 entries present indices 0 and 1 lose their
				// cache, and after the push up to 11 entries can hold one.
				clearHistoryCache();	// make sure to not bust the cache limits
				history.add(item);
			}
		}
		
		swapViews(p, context, trans);
	}
	
	/**
	 * Does nothing while navigating or with empty history. The top entry is only peeked here and
	 * popped once the return proceeds, so a failed preload leaves it in place.
	 */
	public void goBack()
	{
		hideKeyboard();
		
		if (jumping)
			return;
		
		if (historyCount() > 0)
		{
			PageHistoryItem item = history.peek();
			PageHistoryItem.CacheInfo info = (item.cache != null) ? item.cache.get() : null;
			
			// Cached path: the stored view and page object are reused, calling onRecyclePage and
			// then onPreparePage instead of onCreateView and onEnterPage, with no preload.
			if (info != null)
			{
	    		// no reason to preload content existing on the screen, right?
				Page p = info.page;
				jumping = true;
				// PARAM_ONBACK = "1" is added to getCopy's result so the page can tell a return
				// from a forward jump.
				PageContext context = item.pageContext.getCopy().addParam(PARAM_ONBACK, "1");
				
				p.onRecyclePage(context);
				// Only the entry's reference is dropped; info still points at the view and page
				// used below.
				item.cleanUpCache();
				System.gc();
				
				history.pop();

				// onLeavePage's return value is ignored here, since going back pushes nothing.
				if (curPage != null)
					curPage.onLeavePage(PAGENAME_ONBACK);

				swapViewsWithView(p, info.view, context, item.pageTransition);	
			}
			else
			{
				Page p = pages.get(item.pageName);

				if (p == null)
					return;

				// a page factory lets the page be created on demand
				Page.PageFactory factory = p.getPageFactory();

				if (factory != null)
				{
					p = factory.newPage();
					p.owner = this;
					p.pageName = item.pageName;
				}
			
				jumping = true;
				preloading = null;
				PageContext context = item.pageContext.getCopy().addParam(PARAM_ONBACK, "1");

				p._context = context;
				
				// Same deferral as in jumpToPage; goingBack routes endPreloadingPage to endGoBack.
				if (p.onPreloadPage(context))
				{
					preloading = new PreloadingData();
					preloading.goingBack = true;
					preloading.page = p;
					preloading.pageName = PAGENAME_ONBACK;
					preloading.context = context;
					preloading.trans = item.pageTransition;
					preloading.backTrans = item.pageTransition;
					preloading.ignoreHistory = false;
					preloading.forceCache = false;
					return;
				}

				endGoBack(p, context, item.pageTransition);
			}
		}
	}
	
	/**
	 * Pops the entry peeked in goBack, then swaps; reached directly or from endPreloadingPage.
	 */
	protected void endGoBack(Page p, PageContext context, int trans)
	{
		history.pop();

		if (curPage != null)
			curPage.onLeavePage(PAGENAME_ONBACK);

		swapViews(p, context, trans);
	}

	/**
	 * Removes child 0 (the page left on the previous swap), adds the new view at index 1, and
	 * showNext slides to it. The new view stays disabled until onAnimationEnded, so it ignores
	 * input during the slide. Only the out-animation gets the end listener, so onAnimationEnded
	 * runs once per swap.
	 */
	protected void swapViews(Page p, PageContext context, int trans)
	{
		removeViewAt(0);

		ViewGroup v = p.onCreateView();

		addView(v,1,p.onCreateLayoutParams());
		v.setEnabled(false);
	
		oldPage = curPage;
		curPage = p;
		oldView = curView;
		curView = v;
		curPage.pageView = curView;

		curPage.onEnterPage(context);
		setInAnimation(createInAnimation(trans, false));
		setOutAnimation(createOutAnimation(trans, true));

		showNext();
	}
	
	/**
	 * Same two-child rotation as swapViews but with an existing view; v must be a ViewGroup, since
	 * it is cast to become curView.
	 */
	protected void swapViewsWithView(Page p, View v, PageContext context, int trans)
	{
		removeViewAt(0);

		addView(v,1,p.onCreateLayoutParams());
		p.onPreparePage(context);
		v.setEnabled(false);
	
		oldPage = curPage;
		curPage = p;
		oldView = curView;
		curView = (ViewGroup) v;

		setInAnimation(createInAnimation(trans, false));
		setOutAnimation(createOutAnimation(trans, true));

		showNext();
	}
		
	/**
	 * Called by a page whose onPreloadPage returned true; a call with nothing pending, such as a
	 * second one, does nothing. On success the stored navigation completes; on failure jumping is
	 * cleared and the current page and history stay as they were.
	 */
	public void endPreloadingPage(boolean success)
	{
		if (preloading == null)
			return;
		
		if (success)
		{	
			if (preloading.goingBack)
				endGoBack(preloading.page, preloading.context, preloading.trans);
			else
				endJumpToPage(preloading.page, preloading.pageName, preloading.context, preloading.trans, preloading.backTrans, preloading.ignoreHistory, preloading.forceCache);
		}
		else
			jumping = false;
		
		preloading = null;
	}
	
	/**
	 * Runs from the out-animation's end listener: clears jumping and enables input on the new view
	 * before telling the page it is shown.
	 */
	protected void onAnimationEnded()
	{
		LogUtils.d("PAGEENGINE", "onAnimationEnded");
		
		curView.setEnabled(true);
		jumping = false;
		Log.d("ENC", "MEMORY: " + getUsedMemorySize());
		curPage.onShowPage();
	}
	
	/**
	 * Runs the current page's leave logic and forgets it without touching views or history;
	 * afterwards inPage returns false and notifySoftKeyboardStatus does nothing.
	 */
	public void endPages()
	{
		if (curPage != null)
		{
			curPage.onLeavePage(PAGENAME_ONBACK);

			curPage = null;
		}
	}
	
	/**
	 * False when no page is current or it has no name; otherwise compares names with equals.
	 */
	public boolean inPage(String pageName)
	{
		if (curPage == null)
			return false;
		
		if (curPage.pageName == null)
			return false;
			
		if (curPage.pageName.equals(pageName))
				return true;
		else
			return false;
	}

	public Page getCurPage()
	{
		return curPage;
	}
	
	public int historyCount()
	{
		return history.size();
	}
	
	public void clearHistory()
	{
		history.clear();
	}
	
	/**
	 * tooMuch holds for all but the 10 newest entries, so only those can keep a cached view;
	 * older ones lose it. Entries older than 30 minutes lose it at any index.
	 */
	private void clearHistoryCache()
	{
		for (int i = 0; i < history.size(); i++)
		{		
			PageHistoryItem item = history.get(i);
			
			if ((item.cache != null) && (item.cache.get() != null))
			{
				PageHistoryItem.CacheInfo info = item.cache.get();
				boolean tooOld = (System.currentTimeMillis() - info.timestamp) > PageEngine.HISTORY_PAGEVIEW_TIMEOUT;
				boolean tooMuch =  i < history.size() - PageEngine.HISTORY_PAGEVIEW_CACHE;
				
				if (tooOld || tooMuch)
					item.cleanUpCache();
			}
		}
	}

	/**
	 * Drops every cached view and page, so each later goBack rebuilds its page from the registry.
	 */
	public void invalidateHistoryCache()
	{
		for (int i = 0; i < history.size(); i++)
		{		
			PageHistoryItem item = history.get(i);
			
			if ((item.cache != null) && (item.cache.get() != null))
			{
				item.cleanUpCache();
			}
		}
	}

	public interface OnEachHistoryItemListener
	{
		void onEachHistoryItem(PageEngine engine, PageHistoryItem item);
	}
	
	/**
	 * Visits entries from the oldest, at the bottom of the stack, to the newest.
	 */
	public void forEachItemInHistory(OnEachHistoryItemListener callback)
	{
    	for (int i = 0; i < history.size(); i++)
    		callback.onEachHistoryItem(this, history.get(i));
	}
	
	/**
	 * Pushes an uncached entry, so going back to it always builds the page through the registry. A
	 * null context becomes an empty PageContext because goBack calls getCopy on it.
	 */
	public void injectHistoryItem(String pageName, PageContext context, int trans)
	{
		PageHistoryItem item = new PageHistoryItem();
		
		if (context == null)
			context = new PageContext();
		
		item.pageName = pageName;
		item.pageContext = context;
		item.pageTransition = trans;
		
		history.push(item);
	}
	
	public void notifySoftKeyboardStatus(boolean visible)
	{
		if (curPage != null)
		{
			curPage.onSoftKeyboard(visible);
		}
	}
	
	// utility functions
	
	public void initPageEngineMetrics(View v)
	{
		// Must run before the size helpers below. Width and height are swapped so screenWidth is
		// the short side in VERTICAL mode and the long side in HORIZONTAL; a 1920x1080 report in
		// VERTICAL becomes 1080 wide and 1920 high. density takes ydpi when a swap happens and
		// xdpi otherwise.
		globalActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		PageEngine.screenWidth = displayMetrics.widthPixels;
		PageEngine.screenHeight = displayMetrics.heightPixels;
		PageEngine.dpiDensity = displayMetrics.densityDpi;

		if (orientation == VERTICAL)
		{
			if (PageEngine.screenWidth > PageEngine.screenHeight)
			{
				int i = PageEngine.screenWidth;
			
				PageEngine.screenWidth = PageEngine.screenHeight;
				PageEngine.screenHeight = i;
				density = displayMetrics.ydpi;
			}
			else
				density = displayMetrics.xdpi;
		}
		else
		{
			if (PageEngine.screenHeight > PageEngine.screenWidth)
			{
				int	i = PageEngine.screenHeight;

				PageEngine.screenHeight = PageEngine.screenWidth;
				PageEngine.screenWidth = i;
				density = displayMetrics.ydpi;
			}
			else
				density = displayMetrics.xdpi;
		}
		
		LogUtils.d("ENC", "PAGEENGINE METRICS: SCREEN [" + PageEngine.screenWidth + " x " + PageEngine.screenHeight + "]");
	}

    /**
     * Java heap in use, total minus free, in bytes; -1 if the query throws.
     */
    public long getUsedMemorySize()
    {
    	long freeSize = 0L;
    	long totalSize = 0L;    
    	long usedSize = -1L;
    	try 
	    {
	    	Runtime info = Runtime.getRuntime();
	    	freeSize = info.freeMemory();
	    	totalSize = info.totalMemory();
	    	usedSize = totalSize - freeSize;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return usedSize;
    }
	
	// private utils
	
	private Animation createInAnimation(int trans, boolean hasEndAnimation)
	{
		// TRANS_NONE still runs a 1 ms slide so the end listener fires and jumping is cleared; an
		// unknown trans code yields null.
		Animation in = null;
		
		switch (trans)
		{
			case TRANS_NONE:
				in = inFromRightAnimation(1, hasEndAnimation);
				break;
				
			case TRANS_ADVANCE:
				in = inFromRightAnimation(TRANSITION_DURATION, hasEndAnimation);
				break;
				
			case TRANS_BACK:
				in = inFromLeftAnimation(TRANSITION_DURATION, hasEndAnimation);
				break;
		}
		
		return in;
	}
	
	private Animation createOutAnimation(int trans, boolean hasEndAnimation)
	{
		Animation out = null;
		
		switch (trans)
		{
			case TRANS_NONE:
				out = outToLeftAnimation(1, hasEndAnimation);
				break;
				
			case TRANS_ADVANCE:
				out = outToLeftAnimation(TRANSITION_DURATION, hasEndAnimation);
				break;
				
			case TRANS_BACK:
				out = outToRightAnimation(TRANSITION_DURATION, hasEndAnimation);
				break;
		}
		
		return out;
	}
	
	private Animation inFromRightAnimation(int duration, boolean hasEndAnimation)
	{
		// RELATIVE_TO_PARENT values are fractions of the parent's size: the view starts one full
		// width to the right and ends at rest.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
			    Animation.RELATIVE_TO_PARENT, 0f);

		inFromRight.setDuration(duration);
		inFromRight.setInterpolator(new LinearInterpolator());

		if (hasEndAnimation)
		{
			inFromRight.setAnimationListener(new Animation.AnimationListener()
			{
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationRepeat(Animation animation) { }
				@Override public void onAnimationEnd(Animation animation)
				{
					onAnimationEnded();
				}
	        });
		}
		
		return inFromRight;
	}

	private Animation outToLeftAnimation(int duration, boolean hasEndAnimation)
	{
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
			    Animation.RELATIVE_TO_PARENT, 0f);

		outtoLeft.setDuration(duration);
		outtoLeft.setInterpolator(new LinearInterpolator());
		
		if (hasEndAnimation)
		{
			outtoLeft.setAnimationListener(new Animation.AnimationListener()
			{
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationRepeat(Animation animation) { }
				@Override public void onAnimationEnd(Animation animation)
				{
					onAnimationEnded();
				}
	        });
		}

		return outtoLeft;
	}

	private Animation inFromLeftAnimation(int duration, boolean hasEndAnimation)
	{
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				    Animation.RELATIVE_TO_PARENT, 0f);

		inFromLeft.setDuration(duration);
		inFromLeft.setInterpolator(new LinearInterpolator());

		if (hasEndAnimation)
		{
			inFromLeft.setAnimationListener(new Animation.AnimationListener()
			{
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationRepeat(Animation animation) { }
				@Override public void onAnimationEnd(Animation animation)
				{
					onAnimationEnded();
				}
	        });
		}

        return inFromLeft;
	}

	private Animation outToRightAnimation(int duration, boolean hasEndAnimation)
	{
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, +1f, Animation.RELATIVE_TO_PARENT, 0f,
			    Animation.RELATIVE_TO_PARENT, 0f);

		outtoRight.setDuration(duration);
		outtoRight.setInterpolator(new LinearInterpolator());
		
		if (hasEndAnimation)
		{
			outtoRight.setAnimationListener(new Animation.AnimationListener()
			{
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationRepeat(Animation animation) { }
				@Override public void onAnimationEnd(Animation animation)
				{
					onAnimationEnded();
				}
	        });
		}

		return outtoRight;
	}
	
	// public utils
	
	public static Bitmap loadBitmapFromResource(int resid)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		opts.inScaled = false;
		// inScaled false keeps the bitmap at its pixel size instead of scaling it to the screen
		// density.
		return BitmapFactory.decodeResource(globalActivity.getResources(), resid, opts);
	}
	
    /**
     * Changes only the bitmap's density, not its pixels. A 400 px wide bitmap asked for 200 px
     * with density 160 gets density 320, so it draws at half width on a 160 dpi target.
     */
    public static void scaleBitmapToWidth(Bitmap b, int width)
    {
    	float rscale;

    	rscale = ((float) b.getWidth()) / ((float) width);
    	b.setDensity((int) (density * rscale));
    }
    
    public static void scaleBitmapToHeight(Bitmap b, int height)
    {
    	float rscale;

    	rscale = ((float) b.getHeight()) / ((float) height);
    	b.setDensity((int) (density * rscale));
    }
    
	/**
	 * Truncated percentage of screenWidth: 33.3 of 1080 gives 359. It stays 0 until
	 * initPageEngineMetrics runs.
	 */
	public static int getPercentSizeX(double percent)
	{
		return (int) ((screenWidth * percent) / 100.0);
	}
	
	public static int getPercentSizeY(double percent)
	{
		return (int) ((screenHeight * percent) / 100.0);
	}
	
	/**
	 * Uses the system display scale, not the engine's density field, and truncates: 10 dp at scale
	 * 2.625 gives 26.
	 */
	public static int getPixelsFromDps(int dps)
	{
		return (int) (dps * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int getDpsFromPixels(int px)
	{
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Equals fontSize * screenWidth / maxWidth: 20 with maxWidth 640 on a 480 wide screen gives
	 * 15; results under 10 are raised to 10.
	 */
	public static int getFontScaledSize(int fontSize, int maxWidth)
	{	
		int scaledSize = (int) (fontSize / (((float) maxWidth) / ((float) PageEngine.screenWidth)));
		if (scaledSize < 10)
			scaledSize = 10;
		
		return scaledSize;
	}
	
	public static int getFontScaledSizeNoLimit(int fontSize, int maxWidth)
	{	
		int scaledSize = (int) (fontSize / (((float) maxWidth) / ((float) PageEngine.screenWidth)));

		return scaledSize;
	}
	
	/**
	 * Percentage relative to 240 dpi: density 320 gives 75. Screens narrower than 480 with density
	 * of at least 240 are reduced in proportion, so 240 dpi and width 320 give 100, then 66.
	 */
	public static int getWebViewScale()
	{
		int scale = (int) (240.0f * 100.0f / density);
		
		if ((screenWidth < 480) && (density >= 240.0f))
			scale = (int) (((float) scale) * ((float) screenWidth) / 480.f);
		
		return scale;
	}

	/**
	 * Keeps the aspect ratio: 800x600 to new width 400 gives scale 2 and height 300.
	 */
	public static int getBitmapScaledHeight(int width, int height, int newwidth)
	{	
		float scale = ((float) width) / ((float) newwidth);
		int newheight = (int) (((float) height) / scale);
		
		return newheight;
	}
	
	public static int getBitmapScaledWidth(int width, int height, int newheight)
	{	
		float scale = ((float) height) / ((float) newheight);
		int newwidth = (int) (((float) width) / scale);
		
		return newwidth;
	}

}
