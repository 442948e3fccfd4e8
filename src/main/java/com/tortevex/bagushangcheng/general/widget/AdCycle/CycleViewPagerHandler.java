/*
 * Android Handler that only stores the Context passed to its constructor, adding no message
 * handling of its own.
 */
package com.tortevex.bagushangcheng.general.widget.AdCycle;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
