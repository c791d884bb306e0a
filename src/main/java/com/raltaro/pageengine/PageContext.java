/*
 * Holds page parameters as string key-value pairs plus a cachePage flag. addParam stores numbers
 * as decimal strings, and the int and long getters parse them back. When a key is absent, these
 * getters fall back to zero or a caller default.
 */
package com.raltaro.pageengine;

import java.util.HashMap;
import java.util.Set;

/**
 * 页面参数集合, 以字符串键值对保存
 */
public class PageContext
{
	public HashMap<String, String> dict = new HashMap<String, String>();
	
	/**
	 * 是否缓存该页面
	 */
	public boolean cachePage = false;

	public PageContext()
	{
	}
	
	/**
	 * Builds a new context with the same entries; cachePage is not copied and stays false.
	 */
	public PageContext getCopy()
	{
		PageContext newContext = new PageContext();
		Set<String> keys = this.dict.keySet();
		for (String key : keys) {
			newContext.addParam(key, this.dict.get(key));
		}
		return newContext;
	}

	@Override
	public PageContext clone()
	{
		return this.getCopy();
	}

	public PageContext addParam(String name, String value) {
		this.dict.put(name, value);
		// Returns this so calls can chain; a repeated name overwrites its earlier value.
		return this;
	}
	
	public PageContext addParam(String name, int value) {
		// For example, addParam("n", 5) stores "5", which intParamByName("n") reads back as 5.
		this.dict.put(name, Integer.toString(value));
		return this;
	}
	
	public PageContext addParam(String name, long value) {
		this.dict.put(name, Long.toString(value));
		return this;
	}

    public String paramByName(String name) {
        String obj = this.dict.get(name);
        return obj == null ? "" : obj;
    }
    
    public String paramByName(String name, String defaultValue) {
        String obj = this.dict.get(name);
        return obj == null ? defaultValue : obj;
    }

    public int intParamByName(String name) {
    	String obj = this.dict.get(name);
    	// An absent key gives 0; a stored non-numeric string such as "abc" makes parseInt throw
    	// NumberFormatException.
    	return obj == null ? 0 : Integer.parseInt(obj);
    }
    
    public int intParamByName(String name, int defaultNumber) {
    	String obj = this.dict.get(name);
    	return obj == null ? defaultNumber : Integer.parseInt(obj);
    }
    
    public long longParamByName(String name) {
    	String obj = this.dict.get(name);
    	return obj == null ? 0 : Long.parseLong(obj);
    }
    
    public long longParamByName(String name, long defaultNumber) {
    	String obj = this.dict.get(name);
    	return obj == null ? defaultNumber : Long.parseLong(obj);
    }

	public boolean isBack() {
		// True only when isBack parses to 1; a missing key reads as 0, so the result is false.
		return intParamByName("isBack") == 1;
	}
}
