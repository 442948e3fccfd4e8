/*
 * Downloads the file at the given URL into the app cache and shows the percentage in the bar and
 * the label. On success the dialog closes and the caller's callback runs. The file is then opened
 * through a FileProvider URI with the package-installer MIME type. On failure the dialog closes
 * and a toast is shown.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 下载新版本安装包并显示进度，下载完成后交给系统安装
 */
public class DownloadingSoftwareDialog extends Dialog {
    private ProgressBar mProgress;
    private TextView mPercent;

    public interface DownSucessBack {
        void sucessBack();
    }

    public DownloadingSoftwareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_downloading_software);
        mProgress = (ProgressBar) findViewById(R.id.pb_download);
        mPercent = (TextView) findViewById(R.id.tv_download_percent);
    }

    public void setDownloadUrl(String url, int n, final DownSucessBack sucessBack) {
        // Every download uses this same path in the cache directory.
        File apk = new File(getContext().getCacheDir(), "update.apk");
        new AsyncHttpClient().get(getContext(), url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // An unknown or zero total skips the update, which avoids division by zero. For
                // example, 2,500,000 of 10,000,000 bytes gives 25.
                if (totalSize > 0) {
                    int percent = (int) (bytesWritten * 100 / totalSize);
                    mProgress.setProgress(percent);
                    mPercent.setText(percent + "%");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                dismiss();
                sucessBack.sucessBack();
                // The authority must match a provider declared as the package name plus
                // .fileprovider, with paths that cover the cache directory, or getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context may not be an activity. The read grant
                // lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                dismiss();
                ToastUtil.toastShow(getContext(), "下载失败");
            }
        });
    }
}
