/*
 * First-run guide: three pages are inflated from the same item_guide layout, each given its own
 * image, and shown in a ViewPager through GuideAdapter. Only the third page reveals its
 * bt_experience button, which opens LoginActivity and closes the guide.
 */
package com.mirorix.pigeonpost.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.login.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

//引导页
public class GuideActivity extends FragmentActivity {

    private ViewPager viewpager;
    private List<View> views;
    private GuideAdapter baseAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置无标题，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        setContentView(R.layout.activity_guide);

        //初始化 界面
        initGuide();

    }


    //初始化  引导页
    private void initGuide() {

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // 新建一个view的集合，用于放置 viewpager里面的View
        views = new ArrayList<>();

        // Inflated without a parent; the detached views are handed to the adapter below.
        View item1 = View.inflate(this, R.layout.item_guide, null);
        ImageView iv_1 = (ImageView) item1.findViewById(R.id.iv_icon);

        iv_1.setImageResource(R.mipmap.ic_guide_1);

        View item2 = View.inflate(this, R.layout.item_guide, null);
        ImageView iv_2 = (ImageView) item2.findViewById(R.id.iv_icon);
        iv_2.setImageResource(R.mipmap.ic_guide_2);

        View item3 = View.inflate(this, R.layout.item_guide, null);
        Button experience = (Button) item3.findViewById(R.id.bt_experience);

        ImageView iv_3 = (ImageView) item3.findViewById(R.id.iv_icon);
        // Only this page sets the button visible, so it can be tapped only after swiping to the
        // last page.
        experience.setVisibility(View.VISIBLE);
        iv_3.setImageResource(R.mipmap.ic_guide_3);

        experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三页可以点击时，说明已经滑动到第三页
                //进入登录页面
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so Back from the login screen
                // does not return here.
                finish();
            }
        });

        //将页面加入到 集合中
        views.add(item1);
        views.add(item2);
        views.add(item3);

        baseAdapter = new GuideAdapter(views);
        viewpager.setAdapter(baseAdapter);

    }
}
