/*
 * Wraps a result dialog with a title, a details text and two tappable actions whose click
 * listeners the caller supplies.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

public class SweepstakeDialog {
	
	Dialog dialog;
	private TextView mContinue;
	private TextView mLookPrize;
	private TextView mDetails;
	private TextView mTitle;
	private Context mContext;

	public SweepstakeDialog(Context context) {
		mContext=context;
		initDialog();
	}
	
	/**
	 * Runs from the constructor, so the text views exist and the setters and listener methods can
	 * be called before show.
	 */
	public void initDialog(){
		dialog=new Dialog(mContext,R.style.custom_dialog2);
		dialog.setContentView(R.layout.dialog_sweepstake);
		mContinue = (TextView) dialog.findViewById(R.id.tv_continue);
		mLookPrize = (TextView) dialog.findViewById(R.id.tv_look_prize);
		mTitle = (TextView) dialog.findViewById(R.id.tv_tilte);
		mDetails = (TextView) dialog.findViewById(R.id.tv_prize_sweepstake);
	}
	public void setDetails(String detail){
		mDetails.setText(detail);
	}
	public void setTitle(String title){
		mTitle.setText(title);
	}
	public void continueListener(View.OnClickListener l){
		mContinue.setOnClickListener(l);
	}
	public void lookPrize(View.OnClickListener l){
		mLookPrize.setOnClickListener(l);
	}
	/**
	 * The caller decides when to close, because neither action listener dismisses the dialog here.
	 */
	public void dismiss(){
		dialog.dismiss();
	}

	public void show(){
		dialog.show();
	}
	

}
