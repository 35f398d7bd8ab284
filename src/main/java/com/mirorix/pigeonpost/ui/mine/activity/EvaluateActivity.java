/*
 * Shows an order evaluation screen: it reads deliverNum and orderId from the launching intent,
 * asks EvaluatePresenter for the courier summary and tag list, and fills the header and tag grid
 * when setData is called back. The user picks a star rating, may switch on a five-star-plus mode
 * that stores 6 in starNum, ticks tags and writes text, and the commit button checks this input
 * and passes it to the presenter. The tag list mList is shared by the adapter, the tap callback,
 * setData and getTypeList. After a successful submit an EventBus event is posted and the screen
 * closes.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.NumberUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.CircleImageView;
import com.mirorix.pigeonpost.framework.widget.NoSlidingGridView;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.mine.adapter.EvaluateTypeAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateContentBean;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateTypeBean;
import com.mirorix.pigeonpost.ui.mine.presenter.EvaluatePresenter;
import com.mirorix.pigeonpost.ui.mine.view.EvaluateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc：订单评价页面
 */
public class EvaluateActivity extends MvpSimpleActivity<EvaluateView, EvaluatePresenter> implements EvaluateView, View.OnClickListener {
    private TitleBarView titlebarView;
    private View bgWhite;
    private CircleImageView ivAvatar;
    private TextView tvName, tvAvgstore, tvCou, tvDescription, tvPoint, tvHint;
    private ImageView ivSuper;
    private AppCompatRatingBar ratingBar;
    private ImageView ivAdd;
    private NoSlidingGridView lvType;
    private EditText etContent;
    private Button btnCommit;
    private List<EvaluateTypeBean> mList;
    /**
     * Rating sent on submit: 0 means nothing chosen yet, 1 to 5 come from the rating bar, and 6 is
     * set only by the plus button.
     */
    private int starNum;//星级
    /**
     * True only while the plus icon shows its pressed image; it must stay in step with that icon
     * and with starNum being 6.
     */
    private boolean isSuper;//是否是五星+
    private EvaluateTypeAdapter mAdapter;
    private String orderId;
    private String deliverNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_evaluate);
        initView();
    }

    @Override
    public EvaluatePresenter createPresenter() {
        return new EvaluatePresenter();
    }

    private void initView() {
        // Without extras, deliverNum and orderId stay null, yet both are still sent with the load
        // request and the submit.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deliverNum = bundle.getString("deliverNum");
            orderId = bundle.getString("orderId");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        bgWhite = (View) findViewById(R.id.bg_white);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAvgstore = (TextView) findViewById(R.id.tv_avgstore);
        ivSuper = (ImageView) findViewById(R.id.iv_super);
        tvCou = (TextView) findViewById(R.id.tv_cou);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingBar);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        lvType = (NoSlidingGridView) findViewById(R.id.lv_type);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated, so 3.5 stars counts as 3. Dropping below five cancels
                // plus mode and restores the normal icon, while exactly 5 leaves isSuper
                // unchanged.
                starNum = (int) rating;
                if (starNum < 5) {
                    if (isSuper) {
                        ivAdd.setImageResource(R.mipmap.ic_evaluate_add_normal);
                        isSuper = false;
                    }
                }
            }
        });
        // The adapter must exist before the request goes out, because setData writes into mList
        // and notifies mAdapter.
        initAdapter();
        //请求数据
        getPresenter().achievement(deliverNum, orderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // starNum stays 0 until the rating bar reports a change, so this blocks a submit
                // with no rating.
                if (starNum == 0) {
                    showToast("请先选择星级");
                    return;
                }
                String content = etContent.getText().toString();
                // Only plus mode demands text: 4 characters are rejected and 5 pass, while
                // ordinary ratings may be sent with empty content.
                if (isSuper) {
                    if (TextUtils.isEmpty(content)) {
                        showToast("五星+至少需要评论5个字以上");
                        return;
                    } else if (content.length() < 5) {
                        showToast("五星+至少需要评论5个字以上");
                        return;
                    }
                }
                // starNum is sent as is, so a plus rating goes out as 6.
                getPresenter().achievementSubmit(SharedPrefHelper.getInstance().getUserId(), deliverNum, orderId, content, starNum, getTypeList());
                break;
            case R.id.iv_add:
                // The plus button toggles: from plus mode it falls back to a plain 5, and
                // otherwise it turns on only when the bar is already at 5, so a tap at 4 stars
                // does nothing.
                if (isSuper) {
                    ivAdd.setImageResource(R.mipmap.ic_evaluate_add_normal);
                    isSuper = false;
                    starNum = 5;
                } else {
                    if (starNum == 5) {
                        ivAdd.setImageResource(R.mipmap.ic_evaluate_add_press);
                        isSuper = true;
                        starNum = 6;
                    }
                }
                break;
        }
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        // Each tap flips the check flag on the item inside mList and redraws the grid, so
        // getTypeList later sees the selection.
        mAdapter = new EvaluateTypeAdapter(this, 0, new EvaluateTypeAdapter.MyCallback() {
            @Override
            public void onCallback(int pos) {
                mList.get(pos).setCheck(!mList.get(pos).isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        // The adapter holds this same list instance, which is why setData clears and refills mList
        // instead of assigning a new list.
        mAdapter.setItemList(mList);
        lvType.setAdapter(mAdapter);
    }

    //请求数据回来
    @Override
    public void setData(EvaluateContentBean bean) {
        if (bean != null) {
            GlideUtils.loadLoding(this, bean.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
            if (!TextUtils.isEmpty(bean.getUsername())) {
                tvName.setText(bean.getUsername());
            } else {
                tvName.setText("");
            }
            tvAvgstore.setText("综合评分" + bean.getAvgstore() + "分");
            tvCou.setText(bean.getWuxingjia() + "单");
            // Distance is divided by 1000.0 before keeping two decimals, so a value of 2500
            // becomes 2.5 for the kilometre label.
            tvDescription.setText("本次服务" + NumberUtils.keepPrecision(bean.getDistance() / 1000.0, 2) + "公里    用时" + bean.getTime() + "分钟");
            // A null or empty list from the server leaves the grid empty, and any earlier tag
            // selection is discarded.
            mList.clear();
            if (bean.getList() != null && bean.getList().size() > 0) {
                mList.addAll(bean.getList());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public JsonArray getTypeList() {
        // Adds one object per checked tag in list order, with the record turned into an Integer
        // and the name as typeContent; with nothing checked an empty array is returned.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("record", Integer.valueOf(mList.get(i).getRecord()));
                jsonObject.addProperty("typeContent", mList.get(i).getName());
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    //评论成功
    @Override
    public void submitSucc() {
        // Posts the order id under event code 124 so subscribers can react to the evaluated order,
        // then closes this screen.
        EventBus.getDefault().post(new MessageEvent<String>(124, orderId));
        finish();
    }
}
