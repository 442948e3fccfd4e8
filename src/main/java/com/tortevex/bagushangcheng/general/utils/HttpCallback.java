/*
 * Callback for an HTTP call: the JSON body on success, a network failure, or progress counts.
 */
package com.tortevex.bagushangcheng.general.utils;

public abstract class HttpCallback {
	public abstract void onSuccess(String json);
	
	public abstract void onNetworkError();
	
	public abstract void onProgress(int total, int current);
	
}
