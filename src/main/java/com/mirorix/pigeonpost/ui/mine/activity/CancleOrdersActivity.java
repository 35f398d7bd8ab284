/*
 * Lets the user cancel an order by choosing one reason from a server-supplied list, typing their
 * own text, or both. The reason list is requested from the presenter at start and again on retry.
 * setData and onPostFail switch the LoadingLayout between its content, empty and failure states.
 * Submitting needs either a selected reasonId or non-empty text, asks for confirmation, then sends
 * both values with the order id from the key_id extra. On success, submitSucc posts the order id
 * on EventBus and closes the screen.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.NoSlidingListView;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.adapter.CancelReasonAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.CancelReasonBean;
import com.mirorix.pigeonpost.ui.mine.presenter.CancelOrderPresenter;
import com.mirorix.pigeonpost.ui.mine.view.CancelOrderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：取消订单、理由
 */
public class CancleOrdersActivity extends MvpSimpleActivity<CancelOrderView, CancelOrderPresenter> implements CancelOrderView, View.OnClickListener {

    private TitleBarView titlebarView;
    private EditText etContent;
    private Button btSubmit;
    private List<CancelReasonBean> mList;
    private NoSlidingListView lvContent;
    private CancelReasonAdapter mAdapter;
    private ContentDialog dialog;
    /**
     * reasonId holds the id of the selected list item, or is empty after the selection is cleared.
     * reason is refreshed from the text box on each submit.
     */
    private String orderId, reason, reasonId;
    private LoadingLayout loading;
    private LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_cancel);
        initView(savedInstanceState);
    }

    @Override
    public CancelOrderPresenter createPresenter() {
        return new CancelOrderPresenter();
    }

    private void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("key_id");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        lvContent = (NoSlidingListView) findViewById(R.id.lv_content);
        etContent = (EditText) findViewById(R.id.et_content);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);

        loading = (LoadingLayout) findViewById(R.id.loading);

        initAdapter();

        // The loading state is shown before the first request. The retry listener repeats the same
        // reason request after a failure.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().reason(SharedPrefHelper.getInstance().getUserId());
            }
        });
        getPresenter().reason(SharedPrefHelper.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                reason = etContent.getText().toString();
                // Either source is enough: a tapped reason with an empty box passes, and so does
                // typed text with no selection.
                if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(reasonId)) {
                    showToast("请选择或者输入取消原因");
                    return;
                }
                // The dialog is built once and reused. Its onCommit reads the reason and reasonId
                // fields at the moment of confirming, so it sends the values from the latest
                // submit tap.
                if (dialog == null) {
                    dialog = new ContentDialog(CancleOrdersActivity.this, "是否确定取消次订单？", "暂不取消", "确定取消", new ContentDialog.MyCallBack() {
                        @Override
                        public void onCommit() {
                            showProgressDialog( "提交中...");
                            getPresenter().saveReason(SharedPrefHelper.getInstance().getUserId(), orderId, reason, reasonId);
                        }
                    });
                }
                dialog.show();
                break;
            default:
                break;
        }
    }


    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new CancelReasonAdapter(this, new CancelReasonAdapter.MyCallback() {
            @Override
            public void onCallback(int position) {
                // Tapping the selected row clears the selection, and tapping another row moves it.
                // For example, with nothing selected (-1), tapping row 2 stores that row's id and
                // index 2. Tapping row 2 again resets to an empty id and -1.
                if (mAdapter.getCurrIndex() == position) {
                    reasonId = "";
                    mAdapter.setCurrIndex(-1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    reasonId = mList.get(position).getReasonId();
                    mAdapter.setCurrIndex(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
    }

    @Override
    public void setData(List<CancelReasonBean> data) {
        // The adapter was given this same list instance, so the list is cleared and refilled
        // rather than replaced. A null or empty result leads to the empty state.
        mList.clear();
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        // Switches to the failure state, whose retry listener sends the reason request again.
        loading.loadFailure();
    }

    @Override
    public void submitSucc() {
        // Posts event code 124 with the cancelled order id so EventBus subscribers can react, then
        // closes this screen.
        EventBus.getDefault().post(new MessageEvent<>(124, orderId));
        finish();
    }

}
