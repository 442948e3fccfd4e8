package com.umeng.socialize;

/**
 * Stand-in for the Umeng Social SDK's share content holder; the app only creates empty ones.
 */
public class ShareContent {
}
