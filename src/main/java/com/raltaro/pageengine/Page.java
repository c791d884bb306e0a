/*
 * Base type for one page of a PageEngine, giving subclasses lifecycle and activity hooks whose
 * defaults do nothing or return fixed values. Engine access goes through owner, which setOwner
 * must assign before onHardBackButton or endPreloading run; until then getContext returns null.
 * onCreateView builds a vertical LinearLayout and also stores it in contentView, while _context
 * holds the page parameters that clonePageContext copies.
 */
package com.raltaro.pageengine;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Page
{
	/**
	 * Null value that the default onLeavePage returns, so by default leaving hands back no
	 * PageContext.
	 */
	public static final PageContext HISTORY_NOHISTORY = null;

	/**
	 * 当前页面的宿主引擎
	 */
	public PageEngine owner;
	
	/**
	 * 页面名称
	 */
	public String pageName;
	
	/**
	 * 页面用于显示的 view
	 */
	public ViewGroup pageView;
	
	/**
	 * pageView 的内容, 默认在 {@link #onCreateView()} 中设定
	 */
	public ViewGroup contentView;

	/**
	 * 当前页面的参数集合
	 */
	public PageContext _context;

	/**
	 * PageView 的计数器
	 */
	protected static int viewCount = 0;

	public interface PageFactory {
		Page newPage();
	}

	public PageFactory getPageFactory() {
	    // Returns no factory unless a subclass overrides this.
	    return null;
    }

	/**
	 * 页面退场动作
	 */
	public PageContext onLeavePage(String nextPageName)
	{
	    return HISTORY_NOHISTORY;
	}

	/**
	 * 页面准备
	 */
	public void onPreparePage(PageContext context)
	{
	}

	/**
	 * 页面预加载
	 *
	 * @return true 表示该页面需要预加载
	 */
	public boolean onPreloadPage(PageContext context)
	{
		return false;
	}

	/**
	 * 页面入场动作
	 *
	 * @param context 页面参数
	 */
	public void onEnterPage(PageContext context)
	{
	}

	/**
	 * 页面显示时
	 */
	public void onShowPage()
	{
	}

    public void onRecyclePage(PageContext context) {
    }

    /**
	 * 按下返回键时, 默认返回上一页
	 */
	public void onHardBackButton()
	{
		// Delegates navigation to the engine, so owner must already be set.
		owner.goBack();
	}

	/**
	 * 页面view生成时调用。默认生成一个竖直的 LinearLayout, 并将其作为 contentView。
	 */
	public ViewGroup onCreateView()
	{
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);

		this.contentView = contentView;

		return contentView;
	}

	/**
	 * 此方法返回 pageView 的 layoutParams, 默认填满父容器。
	 */
	public ViewGroup.LayoutParams onCreateLayoutParams(){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void onActivityPause()
	{
	}

	public void onActivityResume()
	{
	}

	public void onActivityNewIntent(Intent intent)
    {
    }

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

	public void onSoftKeyboard(boolean bShown)
	{
	}

	/**
	 * 结束本轮预加载
	 */
	public void endPreloading(boolean isHitTarget)
	{
	    owner.endPreloadingPage(isHitTarget);
	}

	public Activity getContext()
	{
		if (owner == null)
		{
			return null;
		}
		// The cast requires the engine's context to be an Activity; any other Context type throws
		// ClassCastException.
		return (Activity)owner.getContext();
	}

	public void setOwner(PageEngine owner)
	{
		this.owner = owner;
	}

	public PageContext clonePageContext()
    {
        // Copies the entries into a new object, so later changes to the result leave _context
        // untouched; with no context yet, an empty one is returned.
        if (_context != null) {
            return _context.clone();
        }
        return new PageContext();
    }
}
