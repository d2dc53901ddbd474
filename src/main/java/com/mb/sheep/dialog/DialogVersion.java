/*
 * Shows an app update prompt built from a VersionResponse, then downloads and installs the new APK
 * when the user confirms. The confirm click first sets savePath and saveFileName, then downloadAPK
 * starts a worker thread that streams the download URL into that file. The worker never touches
 * views. It posts DOWNLOADING, DOWNLOADED or DOWNLOAD_FAILED to mHandler, which changes visibility
 * on the handler's thread. On DOWNLOADED, mHandler calls installAPK, which hands the file to the
 * system installer through a FileProvider URI. The progress fields are written by the worker and
 * read by the handler.
 */
package com.mb.sheep.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.cocos.game.AppActivity;
import com.mb.sheep.R;
import com.mb.sheep.networds.response.VersionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DialogVersion extends Dialog {

    private Context mContext;
    private LottieAnimationView lottieAnimationView;
    private LinearLayout llSure;
    private Button btClose;
    private VersionResponse versionResponse;

    /**
     * Checked before every read in the download loop; the loop exits early once it is true.
     */
    private boolean cancelFlag = false;
    /**
     * The default value is replaced by a full timestamped path on each confirm click, before the
     * download starts; installAPK reads this same field.
     */
    private String saveFileName = "sheep.apk";
    private String savePath = "";

    /**
     * Whole percentage downloaded so far, computed on the worker thread and read by mHandler when
     * DOWNLOADED arrives.
     */
    private int progress;
    /**
     * Last percentage already reported, so DOWNLOADING is posted only when the percentage changes.
     * With a length of 204800 bytes, the read that reaches 2048 bytes moves progress from 0 to 1
     * and posts one message; reads up to 3072 bytes keep it at 1 and post nothing.
     */
    private int currentProgress;

    /**
     * Builds the whole UI at once, so data must be non-null and already filled in.
     */
    public DialogVersion(Context context, VersionResponse data) {
        super(context, R.style.loadingStyle);
        mContext = context;
        versionResponse = data;
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_version, null);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(inflate);
        // This only blocks outside touches; the back key is blocked by the key listener below.
        this.setCanceledOnTouchOutside(false);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvContext = inflate.findViewById(R.id.tv_context);
        lottieAnimationView = inflate.findViewById(R.id.lottie);
        llSure = inflate.findViewById(R.id.ll_sure);
        btClose = inflate.findViewById(R.id.bt_close);
        // A forceUpdate of 1 leaves the close button as the layout sets it; any other value shows
        // it so the user can skip the update.
        if (versionResponse.getForceUpdate() != 1) {
            btClose.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(mContext.getResources().getString(R.string.version_title) + " v" + versionResponse.getVersionNo());
        tvContext.setText(versionResponse.getRemark());

        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL and an empty URL both take the failure branch.
                if (versionResponse.getDownloadUrl() != null && !TextUtils.isEmpty(versionResponse.getDownloadUrl())) {
                    savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    // The millisecond timestamp gives each attempt a new file name, so a retry
                    // never writes over an earlier file.
                    saveFileName = savePath + "/" + System.currentTimeMillis() + ".apk";
                    // Hiding the confirm button keeps a second click from starting a parallel
                    // download.
                    llSure.setVisibility(View.GONE);
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    downloadAPK();
                } else {
                    btClose.setVisibility(View.VISIBLE);
                    Toast.makeText(AppActivity.pAppActivity, "升级失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never closes this dialog, even for
                // non-forced updates; all other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Network I/O runs on a new thread because Android forbids it on the main thread. The body
     * reads in 1 KB chunks and reports only through mHandler.
     */
    private void downloadAPK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(versionResponse.getDownloadUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level.
                        file.mkdir();
                    }
                    File apkFile = new File(saveFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while (!cancelFlag) {
                        int numread = is.read(buffer);
                        count += numread;
                        // The float cast avoids integer division. For example, 51200 of 204800
                        // bytes gives 0.25 × 100 = 25.
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        if (currentProgress != progress) {
                            mHandler.sendEmptyMessage(DOWNLOADING);
                        }
                        currentProgress = progress;
                        // read returns -1 at end of stream. Checking before write keeps a negative
                        // length out of fos.write and posts DOWNLOADED exactly once.
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        }
                        fos.write(buffer, 0, numread);
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    //下载失败
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The authority, package name plus ".fileprovider", must match a provider declared in the
     * manifest, or getUriForFile throws. The read grant lets the installer open the content URI.
     */
    private void installAPK() {
        File apkfile = new File(saveFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!apkfile.exists()) {
            apkfile.mkdir();
        }
        // setFlags replaces any existing flags. NEW_TASK is required when mContext is not an
        // Activity, and addFlags then adds the grant on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Message codes shared by the worker thread and mHandler; they only need to be distinct.
     */
    public static final int DOWNLOADING = 11;
    public static final int DOWNLOADED = 12;
    public static final int DOWNLOAD_FAILED = 13;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog. The
     * dialog must therefore be created on a looper thread such as the main thread, so that view
     * changes run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    llSure.setVisibility(View.GONE);
                    // The close button is hidden during a download even when the update is
                    // optional.
                    btClose.setVisibility(View.GONE);
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADED:
                    lottieAnimationView.setProgress(progress);
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    //下载失败解锁下载按钮
                    llSure.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    if (versionResponse.getForceUpdate() != 1) {
                        btClose.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.version_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
