/*
 * Forces a new login. On creation it blanks the stored token, alias and user id. It then waits for
 * the confirm button, which opens LoginActivity and closes this screen. Touching outside and
 * pressing back do not dismiss it.
 */
package com.mirorix.pigeonpost.ui.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.ui.login.LoginActivity;

public class ReLoginActivity extends Activity implements View.OnClickListener {
    private Button btConfirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin);
        initView();
    }

    public void initView(){
        btConfirm = (Button)findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        btConfirm.setText("我知道了");
        // Together with onKeyDown, this leaves the confirm button as the only way out.
        setFinishOnTouchOutside(false);
        // Credentials are cleared as soon as the screen is built, before the user taps anything.
        SharedPrefHelper.getInstance().setToken("");
        SharedPrefHelper.getInstance().setAlias("");
        SharedPrefHelper.getInstance().setUserId("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                UIManager.turnToAct(ReLoginActivity.this, LoginActivity.class);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning without calling super skips the default back handling that would close the
            // activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
