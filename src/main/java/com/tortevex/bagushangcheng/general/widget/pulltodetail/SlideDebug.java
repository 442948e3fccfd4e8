/*
 * Holds a log tag and a debug flag that Log.isLoggable fixes once, when the class loads.
 */
package com.tortevex.bagushangcheng.general.widget.pulltodetail;

import android.util.Log;

/**
 * 控制日志的输出
 */
public class SlideDebug {

    public static final String TAG = "slide";
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
}
