/*
 * Downloads an APK as soon as the dialog is constructed, before show() is called, shows percent
 * progress, and then installs the file only if its package name and signatures match the running
 * app. The constructor names the target file and calls init, which binds the views and then calls
 * loadFile. loadFile enqueues a Retrofit download on a custom OkHttp client. The FileCallback
 * methods update tvProgress and proBar, and dismiss the dialog after success or failure.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.NetAPI;
import com.mirorix.pigeonpost.framework.network.update.FileCallback;
import com.mirorix.pigeonpost.framework.network.update.FileResponseBody;
import com.mirorix.pigeonpost.framework.utils.ApkUtil;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VersionDownDialog extends Dialog {

    private Context mContext;
    private TextView tvTime;
    private TextView tvVersion;
    private TextView tvTitle;
    private String mVersionName;
    private String mUpdataTime;
    private View view;
    private ProgressBar proBar;
    private TextView tvProgress;
    private String mApkUrl;

    private Retrofit.Builder retrofitBuilder;

    /**
     * Set once in the constructor from a fixed prefix, the version name and ".apk". It is passed
     * to FileCallback together with the pigeonpost folder under the external storage root.
     */
    private String destFileName;

    public VersionDownDialog(Context context, String apkUrl, String versionName, String time) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mVersionName = versionName;
        this.mUpdataTime = time;
        this.mApkUrl = apkUrl;
        destFileName = "飞鸽快送" + versionName + ".apk";
        view = View.inflate(context, R.layout.dialog_version_down, null);
        init();
    }

    private void init() {
        // Width is 250dp converted to pixels for this device; height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(mContext, 250), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key cannot close it. Within this class it is dismissed in onSuccess and
        // onFailure.
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        tvVersion = findViewById(R.id.tv_version);
        tvTime = findViewById(R.id.tv_time);
        proBar = findViewById(R.id.proBar);
        tvProgress = findViewById(R.id.tv_progress);

        tvTitle.setText(mContext.getString(R.string.app_name));
        if (!TextUtils.isEmpty(mVersionName)) {
            tvVersion.setText(mVersionName);
        }
        if (!TextUtils.isEmpty(mUpdataTime)) {
            tvTime.setText(mUpdataTime);
        }

        loadFile();

    }

    /**
     * Splits mApkUrl at its last '/'. Everything up to and including the slash becomes the
     * Retrofit base URL, which Retrofit requires to end in '/', and the rest becomes the relative
     * path for NetAPI.download. For example, a URL ending in /dir/app.apk gives a base ending in
     * /dir/ and the path app.apk. A URL with no '/' yields an empty base, which baseUrl rejects by
     * throwing.
     */
    private void loadFile() {
        if(retrofitBuilder == null ){
            retrofitBuilder = new Retrofit.Builder();
        }

        LogUtils.d("=======111========"+ mApkUrl.substring(0, mApkUrl.lastIndexOf("/") + 1));

        LogUtils.d("=======222========"+ mApkUrl.substring(mApkUrl.lastIndexOf("/") + 1, mApkUrl.length()));

        retrofitBuilder.baseUrl( mApkUrl.substring(0, mApkUrl.lastIndexOf("/") + 1))
                .client(initOkHttpClient())
                .build()
                .create(NetAPI.class)
                .download(mApkUrl.substring(mApkUrl.lastIndexOf("/") + 1, mApkUrl.length()))
                .enqueue(new FileCallback(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pigeonpost/", destFileName) {
                    @Override
                    public void onSuccess(File file) {
                        //apk下载完成，校验签名与当前应用一致后调用系统的安装方法
                        if (isSignedLikeApp(file)) {
                            ApkUtil.installApk(mContext, file);
                        } else {
                            LogUtils.d("安装包签名校验失败：" + file.getAbsolutePath());
                            file.delete();
                        }
                        dismiss();
                    }

                    @Override
                    public void onLoading(long bytesRead, long contentLength) {
                        //文件下载的进度显示，主要是在界面上显示一个数字的百分比和进度条
                        int progress = (int) (bytesRead * 100 / contentLength);

                        LogUtils.d("=======222========"+ progress);

                        // A negative contentLength, such as -1 when the size is unknown, makes
                        // progress negative, and such values are not shown.
                        if (progress >= 0) {
                            tvProgress.setText(progress + "%");
                            proBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        //下载失败
                        LogUtils.d("下载失败：" + throwable.toString());
                        // Retrofit may report a failure on its own thread (off Android), as
                        // FileCallback notes; the toast needs the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "下载失败");
                                dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Reads the package name and signatures from the APK archive and from the installed app, both
     * with GET_SIGNATURES. It returns false when the archive yields no info or no signatures, when
     * the package names differ, or when this app's own info cannot be found. Arrays.equals
     * compares the signature arrays element by element, so the count and order must both match.
     */
    private boolean isSignedLikeApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File apkPath) {
        Uri apkUri = Uri.fromFile(apkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(install);
    }

    /**
     * Builds a client used only for this download, with a connect timeout of 100000 seconds. Its
     * network interceptor rebuilds each response with the body replaced by a FileResponseBody made
     * from the original response, keeping the status and headers.
     */
    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(100000, TimeUnit.SECONDS);
        okHttpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return okHttpClient.build();
    }
}
