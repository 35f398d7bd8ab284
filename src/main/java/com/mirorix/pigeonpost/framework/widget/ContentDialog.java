/*
 * Shows a fixed-width, non-cancelable message dialog with confirm and cancel buttons and reports
 * the choice through optional callbacks. Each constructor inflates the layout and calls init to
 * bind the views before anything touches them, and the five-argument form then relabels both
 * buttons. A tap on either button runs its callback, if one is set, and then dismisses the dialog.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;

public class ContentDialog extends Dialog implements View.OnClickListener {


    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private View view;

    //internal variable
    private Context context;
    private String content;
    private MyCallBack callBack;
    /**
     * Only set through setMyCancelCallBack; if it is never set, the cancel button just dismisses.
     */
    private MyCancelCallBack cancelCallBack;

    public interface MyCallBack {
        void onCommit();
    }

    public interface MyCancelCallBack {
        void onCancel();
    }

    public ContentDialog(Context context, String content, MyCallBack callBack) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.content = content;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.dialog_content, null);
        init();
    }


    public ContentDialog(Context context, String content, String negativeBtn,
                         String positiveButton, MyCallBack callBack) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.content = content;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.dialog_content, null);
        init();
        // Button texts are set after init, because the TextView fields stay null until init looks
        // them up.
        tv_confirm.setText(positiveButton);
        tv_cancel.setText(negativeBtn);

    }

    private void init() {
        // Width comes from DensityUtils.dip2px(context, 280) and height wraps the content; the
        // view must be attached here before the findViewById calls below can find anything.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With cancel disabled, back presses and outside taps do not close the dialog, so the two
        // buttons are what close it here.
        setCancelable(false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // A null callback is allowed; the dialog still closes.
                if (callBack != null) {
                    callBack.onCommit();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (cancelCallBack != null) {
                    cancelCallBack.onCancel();
                }
                dismiss();
                break;
        }
    }

    public void setMyCancelCallBack(MyCancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

}
