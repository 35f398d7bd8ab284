/*
 * Gives fragments the same helpers as BaseActivity: toasts and one reused LoadingDialog. Both are
 * bound to the host activity and are skipped while the fragment has no host.
 */
package com.mirorix.pigeonpost.framework.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.mirorix.pigeonpost.framework.widget.LoadingDialog;

/**
 * Base of the fragments: toasts and a progress dialog on the host activity.
 */
public class BaseFragment extends Fragment {

    /**
     * Made on the first show with the activity attached at that moment; later calls only change
     * its message.
     */
    private LoadingDialog progressDialog;

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    public void showProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity(), msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity, so without this it would stay up after the
        // fragment's view is gone.
        dismissProgressDialog();
        super.onDestroyView();
    }
}
