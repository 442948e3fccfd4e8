/*
 * Plain holder of a url and an int code, and toString shows only the url.
 */
package com.tortevex.bagushangcheng.mine.model;

public class InfoVersionEntity {
	
	public String url;
	
	public int code;

	@Override
	public String toString() {
		return "InfoVersionEntity [url=" + url + "  ]";
	}
	
	
	
}
