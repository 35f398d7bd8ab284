/*
 * Shows a bottom sheet with a list of text options and an optional title, sends the tapped row to
 * a SelectDialogListener, then closes. The constructors only set mName, the listeners, the title
 * and the outside-touch rule. onCreate sizes the window, and initViews binds mName to
 * DialogAdapter and wires the cancel button. A row tap passes the raw ListView arguments on, so
 * callers map position back to their own list.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;

import java.util.ArrayList;
import java.util.List;

public class SelectListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mActivity;
    private SelectDialogListener mListener;
    private SelectDialogCancelListener mCancelListener;

    private List<String> mName;

    private Button mMBtn_Cancel;
    private TextView mTv_Title;
    private String mTitle;

    private int mFirstItemColor;
    private int mOtherItemColor;
    private boolean mUseCustomColor = false;

    /**
     * This is the only constructor that turns off closing on an outside touch. The constructors
     * that take a theme id pass it to Dialog; the others use dialog_style.
     */
    public SelectListDialog(Activity context, int theme,
                            SelectDialogListener listener, SelectDialogCancelListener cancelListener,
                            List<String> name) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        this.setCanceledOnTouchOutside(false);
    }

    public SelectListDialog(Activity context, int theme,
                            SelectDialogListener listener, SelectDialogCancelListener cancelListener,
                            List<String> name, String title) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        this.mTitle = title;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectListDialog(Activity context, int theme, SelectDialogListener listener, List<String> name) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mName = name;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectListDialog(Activity context, int theme, SelectDialogListener listener, List<String> name, String title) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mName = name;
        this.mTitle = title;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 照片列表
     * @param context
     * @param listener
     */
    public SelectListDialog(Activity context, SelectDialogListener listener) {
        super(context, R.style.dialog_style);
        this.mActivity = context;
        this.mListener = listener;
        // The default list has two options, camera capture and then gallery pick, so positions 0
        // and 1 map to them in that order.
        mName = new ArrayList<>();
        mName.add("摄像头拍摄");
        mName.add("图片库选择");
        this.setCanceledOnTouchOutside(true);
    }

    public SelectListDialog(Activity context, List<String> name,SelectDialogListener listener) {
        super(context, R.style.dialog_style);
        this.mActivity = context;
        this.mListener = listener;
        // The caller's list is kept by reference, and DialogAdapter reads that same list.
        this.mName = name;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectListDialog(Activity context, String[] name,SelectDialogListener listener) {
        super(context, R.style.dialog_style);
        this.mActivity = context;
        this.mListener = listener;
        mName = new ArrayList<>();
        // Copies the array in order into a new list, so later edits to the array do not reach the
        // dialog.
        for(int i=0;i<name.length;i++){
            mName.add(name[i]);
        }
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_list, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_anim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is sized as in the other bottom-sheet dialogs: zero x, y offset equal to the
        // display height, full width and content height.
        wl.y = this.mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        initViews();
    }

    private void initViews() {
        // The adapter is built from mName as it stands when the dialog is created, and
        // onItemClick's position indexes this list.
        DialogAdapter adapter = new DialogAdapter(mName);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        mMBtn_Cancel = (Button) findViewById(R.id.mBtn_Cancel);
        mTv_Title = (TextView) findViewById(R.id.mTv_Title);
        // The cancel listener is optional; dismiss runs whether or not one was given.
        mMBtn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelClick(v);
                }
                dismiss();
            }
        });
        // The title appears only when it is non-empty; otherwise its view is set to GONE so no
        // blank row remains.
        if (!TextUtils.isEmpty(mTitle) && mTv_Title != null) {
            mTv_Title.setVisibility(View.VISIBLE);
            mTv_Title.setText(mTitle);
        } else {
            mTv_Title.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mListener is called without a null check, so the listener given to the constructor must
        // be non-null before a row is tapped. The dialog closes after the callback returns.
        mListener.onItemClick(parent, view, position, id);
        dismiss();

    }

    private class DialogAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<String> mStrings;
        private Viewholder viewholder;

        public DialogAdapter(List<String> strings) {

            this.mStrings = strings;
            layoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view and holder are created only when convertView is null.
            // Otherwise the holder stored as the view's tag is reused and only the text is reset.
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = layoutInflater.inflate(
                        R.layout.dialog_item_select, null);
                viewholder.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_content);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.tvContent.setText(mStrings.get(position));
            return convertView;
        }
    }

    public static class Viewholder {
        public TextView tvContent;
    }

    /**
     * 设置item文字颜色
     *
     * @param firstItemColor
     * 设置第一项字体颜色
     * @param otherItemColor
     * 设置其它项字体颜色
     */
    public void setItemColor(int firstItemColor,int otherItemColor) {
        // Stores the two colors and sets mUseCustomColor; these three fields are all that change.
        this.mFirstItemColor = firstItemColor;
        this.mOtherItemColor = otherItemColor;
        this.mUseCustomColor = true;
    }

    /**
     * position counts from 0 in the order of mName.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface SelectDialogCancelListener {
        void onCancelClick(View view);
    }
}
