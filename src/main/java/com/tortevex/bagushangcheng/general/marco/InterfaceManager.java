/*
 * Declares a no-argument callback used to signal that data should refresh.
 */
package com.tortevex.bagushangcheng.general.marco;

public class InterfaceManager {

	/**
	 * 用来回调通知数据刷新
	 * 
	 */
	public interface UpdateDataCallback {
		public void updateDataCallback();
	}
}
