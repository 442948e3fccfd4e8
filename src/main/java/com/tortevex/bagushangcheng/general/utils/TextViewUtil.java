/*
 * Styles part of a TextView's text with a size span: one method adds a fixed sp amount on top of
 * the view's current size and adds a "¥" or "积分" label, the other scales by a factor. The Context
 * is used only to read scaledDensity for the sp-to-px conversion.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.tortevex.bagushangcheng.general.marco.SystemConstant;

public class TextViewUtil {

    private static final String TAG = "TextViewUtil";

    private Context context;

    public TextViewUtil(Context content) {
        context = content;
    }
    
    /**
     * Enlarges [begin, end) by size sp on top of the view's current text size. "¥" or "积分" is
     * joined with TextUtils.concat, which keeps the span in the text that is shown.
     */
    public void setTextSize(TextView textView, String content, int size, int begin, int end,int from){

    	// begin and end must lie within content, otherwise setSpan throws
    	// IndexOutOfBoundsException.
    	SpannableString sps = new SpannableString(content);  

            //字体增大，sp转px
            sps.setSpan(new AbsoluteSizeSpan((int) (textView.getTextSize()+convertSpToPx(size))
                    , false), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  

            // This "¥" text is shown for every source except score exchange and consume card,
            // whose branch below replaces the whole text with content plus "积分" and no "¥".
            textView.setText(TextUtils.concat("¥", sps));

            switch (from) {
            case SystemConstant.SCORE_EXCHANGE:
            case SystemConstant.CONSUME_CARD:
            	textView.setText(TextUtils.concat(sps, "积分"));
            	break;
            default:
            	break;
            }
       
    	
    }
    /**
     * size is a multiplier on the current size, so 1.5 makes [begin, end) 150 %. The whole text is
     * replaced by content.
     */
    public void setTextSize(TextView textView, String content, float size, int begin, int end) {

        SpannableString sps = new SpannableString(content);

        // 设置字体放大缩小的倍数
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);

        sps.setSpan(sizeSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(sps);
    }

    private float getScaledDensity() {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    private int convertSpToPx(float spValue) {
        final float scaledDensity = getScaledDensity();
        // Rounds to the nearest pixel for positive values; for example, 4 sp at density 2.75 gives
        // 11 + 0.5, which is 11 px. Negative values are truncated toward zero instead.
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
