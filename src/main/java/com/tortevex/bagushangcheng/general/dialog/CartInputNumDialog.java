/*
 * Shows a centered dialog for typing a cart quantity. The constructor sets the layout and
 * initDialog wires the buttons. By default, confirm sends the trimmed text, or "1" if it is empty,
 * to the InputNumListener and cancel closes the dialog. sure and cancel can replace those default
 * click handlers, and the dialog is shown and closed through showDialog and dismiss.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tortevex.bagushangcheng.R;

public class CartInputNumDialog {
	public interface InputNumListener {
		void inputNumlistener(String num);
	}

	private EditText mNumber;
	private Button decrease;// 减
	private Button increase;// 加
	private Button sure;// 确定
	private Button cancel;// 取消
	private View line;
	private InputNumListener inputNumListener;
	private Context mContext;
	/**
	 * Package-private, so other classes in this package can reach the Dialog directly.
	 */
	Dialog dialog;
	private int number;
	private int storeNum;

	public CartInputNumDialog(Context context, int number, int storeNum) {
		this.mContext = context;
		dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_cart_input_num);
		this.number = number;
		this.storeNum = storeNum;
		initDialog();

	}

	public void setNumListener(InputNumListener listener) {
		this.inputNumListener = listener;
	}

	public void initDialog() {

		line = dialog.findViewById(R.id.line);

		mNumber = (EditText) dialog.findViewById(R.id.etNum);

		decrease = (Button) dialog.findViewById(R.id.btnSub);
		decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		increase = (Button) dialog.findViewById(R.id.btnAdd);
		increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		sure = (Button) dialog.findViewById(R.id.dwp_btn_queren);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to empty and is sent as "1". Confirm does not close
				// the dialog itself, so the caller closes it through dismiss.
				String num = mNumber.getText().toString().trim();
				if (TextUtils.isEmpty(num)) {
					num = "1";
				}
				inputNumListener.inputNumlistener(num);
			}
		});

		cancel = (Button) dialog.findViewById(R.id.dwp_btn_quxiao);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void setSureText(String str) {
		sure.setText(str);
	}

	public void setCancelText(String str) {
		cancel.setText(str);
	}

	/**
	 * Replaces the default confirm handler entirely, so the "1" fallback and the InputNumListener
	 * call no longer happen.
	 */
	public void sure(View.OnClickListener t) {
		sure.setOnClickListener(t);
	}

	/**
	 * Replaces the default handler, which only dismissed the dialog, so the new listener has to
	 * close the dialog itself if that is wanted.
	 */
	public void cancel(View.OnClickListener t) {
		cancel.setOnClickListener(t);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void showDialog() {
		dialog.show();
	}

	/**
	 * Controls whether the back key can close the dialog.
	 */
	public void setCancel(boolean b) {
		dialog.setCancelable(b);
	}
}
