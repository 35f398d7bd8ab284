/*
 * Drives the personal-centre screens end to end under Robolectric against the test backend,
 * signing in a separate phone number per test so each starts from its own account state. Each test
 * opens a screen, acts through clicks, typing, list rows and dialogs, then waits for a toast or a
 * shown text before the next step, because server replies arrive asynchronously. The profile edits
 * are finally read back through RetrofitUtils.info to prove the server kept them. The helpers
 * choose, nickname and drag stand in for a user picking a dialog row, editing a name and dragging
 * a wheel.
 */
package com.mirorix.pigeonpost.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.ui.home.MainActivity;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.login.activity.ForgetPwdActivity;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.mine.activity.AboutUsActivity;
import com.mirorix.pigeonpost.ui.mine.activity.FAQActivity;
import com.mirorix.pigeonpost.ui.mine.activity.FeedbackActtivity;
import com.mirorix.pigeonpost.ui.mine.activity.InvitingFriendsActivity;
import com.mirorix.pigeonpost.ui.mine.activity.ModifyNameActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyInfoActivity;
import com.mirorix.pigeonpost.ui.mine.activity.SettingActivity;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    @Test
    public void settings() {
        signIn("13912340001", "abc123");
        SettingActivity setting = open(SettingActivity.class);

        click(setting, R.id.ll_question);
        FAQActivity faq = next(FAQActivity.class);
        ListView list = (ListView) faq.findViewById(R.id.lv_content);
        // Row 1 is laid out by then, so getChildAt(1) is the view the click expands; its answer
        // must turn visible.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals(android.view.View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_answer).getVisibility());

        // The settings screen stays usable after each sub-screen opens, so the same instance
        // starts every step below.
        click(setting, R.id.ll_feekback);
        final FeedbackActtivity feedback = next(FeedbackActtivity.class);
        click(feedback, R.id.bt_submit);
        // The empty-content check answers at once, without a server round trip, so the toast is
        // read without waiting.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望增加夜间配送");
        click(feedback, R.id.bt_submit);
        waitForToast("反馈成功");
        // A successful submit finishes the feedback screen.
        assertTrue(feedback.isFinishing());

        click(setting, R.id.ll_aboutUs);
        AboutUsActivity about = next(AboutUsActivity.class);
        click(about, R.id.tv_phone1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the call dialog should start an ACTION_CALL whose tel: URI is the number the
        // tapped text shows.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(about, R.id.tv_phone1), call.getDataString());

        click(setting, R.id.ll_pwd);
        next(ForgetPwdActivity.class);

        click(setting, R.id.bt_logout);
        next(LoginActivity.class);
        // Logging out clears the stored user id to the empty string and closes settings.
        assertEquals("", SharedPrefHelper.getInstance().getUserId());
        assertTrue(setting.isFinishing());
    }

    /** Picks row `row` of the list dialog on top. */
    private void choose(int row) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, row, row);
        // The view argument is null, so the dialog's item listener must work from the position
        // alone; idle() then runs what the pick posts.
        idle();
    }

    /**
     * Returns what the name editor showed before typing, which is the current nickname, then types
     * the new one, confirms with tv_right and hands the editor's result back to the info screen.
     */
    private String nickname(ModifyNameActivity name, MyInfoActivity info, String typed) {
        String shown = text(name, R.id.et_content);
        type(name, R.id.et_content, typed);
        name.findViewById(R.id.tv_right).performClick();
        returnResult(info, name);
        return shown;
    }

    @Test
    public void myInfo() {
        String userId = signIn("13912340002", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The personal centre first shows the phone number, as no nickname is set yet.
        waitFor(shows(main.get(), R.id.tv_name, "13912340002"));
        click(main.get(), R.id.ll_info);
        final MyInfoActivity info = next(MyInfoActivity.class);
        waitFor(shows(info, R.id.tv_phone, "13912340002"));

        // avatar: a picture from the gallery (a real small image as the compressed file), uploaded
        click(info, R.id.iv_avatar);
        choose(1);
        Intent picker = shadowOf(app).getNextStartedActivity();
        LocalMedia media = new LocalMedia();
        // The relative path resolves against the working directory, so the test must run from the
        // module directory for the picked file to exist.
        media.setCompressPath(new File("src/main/res/mipmap-xhdpi/ic_launcher.png").getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picker result is delivered straight to the info screen, as if the gallery returned
        // this one image.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitForToast("修改头像成功");

        // nickname: the personal centre shows it too
        click(info, R.id.ll_nice);
        // The editor starts empty because the account has no nickname yet.
        assertEquals("", nickname(next(ModifyNameActivity.class), info, "小飞"));
        waitForToast("修改昵称成功");
        assertEquals("小飞", text(info, R.id.tv_nice));
        waitFor(shows(main.get(), R.id.tv_name, "小飞"));
        // an emptied nickname is not sent
        click(info, R.id.ll_nice);
        // The editor now shows the saved nickname; confirming an empty one leaves the shown and
        // saved name unchanged.
        assertEquals("小飞", nickname(next(ModifyNameActivity.class), info, ""));
        assertEquals("小飞", text(info, R.id.tv_nice));

        click(info, R.id.ll_sex);
        // Row 1 of the sex dialog is shown as 女 and stored on the server as "2", as the final
        // assertions check.
        choose(1);
        waitForToast("修改性别成功");
        assertEquals("女", text(info, R.id.tv_sex));

        click(info, R.id.ll_birthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改生日成功");
        // Confirming without moving the wheels keeps today's date, formatted the way tv_birthday
        // and the server hold it.
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(birthday, text(info, R.id.tv_birthday));

        click(info, R.id.ll_address);
        final Dialog cities = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (text(info, R.id.tv_address).isEmpty()) {
                    // Clicks only while the address is still empty, so exactly one successful
                    // confirm is sent however many polls run.
                    cities.findViewById(R.id.tv_confirm).performClick(); // once the wheels are filled it picks
                }
                return !text(info, R.id.tv_address).isEmpty();
            }
        });
        // The untouched wheels give the first province, city and area, saved with city id "021".
        assertEquals("上海市黄浦区", text(info, R.id.tv_address));

        UserBean saved = ((MyInfoResponse) await(RetrofitUtils.info(userId))).getData().getUserEntity();
        // The avatar URL is the assertion message, so a failure shows what the server stored.
        assertTrue(saved.getAvatar(), saved.getAvatar().endsWith(".png"));
        assertEquals("小飞", saved.getNickname());
        assertEquals("2", saved.getSex());
        assertEquals(birthday, saved.getBirthday());
        assertEquals("上海市黄浦区", saved.getAddress());
        assertEquals("021", saved.getCityId());
    }

    /** Drags the wheel slowly by rows (up for the next ones) or, with a fast swipe, flings it to its end. */
    private void drag(View wheel, float rows, long millis) {
        // One wheel row in pixels: 40 dp times density, e.g. 40 px at density 1, so rows = 1 moves
        // the finger from y 190 to 150.
        float row = 40 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 190, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 10, 190 - rows * row, 0));
        // The gesture lasts 2 * millis in all: 2 s for the slow drags, 20 ms for the fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2 * millis, MotionEvent.ACTION_UP, 10, 190 - rows * row, 0));
        // Three seconds of looper time let the scroll or fling animation settle before the caller
        // checks the wheel.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void addressAreasFollowTheCityOnTheWheel() {
        signIn("13912340004", "abc123");
        MyInfoActivity info = open(MyInfoActivity.class);
        settle();
        click(info, R.id.ll_address);
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        View cities = dialog.findViewById(R.id.lp_city);
        LoopView areas = (LoopView) dialog.findViewById(R.id.lp_area);
        // a slow server: the wheel passes 杭州市 and comes back to 上海市 before any areas arrive
        synchronized (Backend.class) {
            drag(cities, 1, 1000);
            drag(cities, -1, 1000);
        }
        // settle() then lets the delayed area replies come in once the lock is released.
        settle();
        drag(areas, 4.5f, 10);
        // The fast 4.5-row swipe must land on item index 3, so the areas shown belong to 上海市 and
        // not to 杭州市.
        assertEquals(3, areas.getSelectedItem());
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改地址成功");
        assertEquals("上海市浦东新区", text(info, R.id.tv_address));

        // 杭州市 confirmed before its areas arrive: no area of 上海市 goes with it
        click(info, R.id.ll_address);
        synchronized (Backend.class) {
            drag(cities, 1, 1000);
            // Confirming here happens before any 杭州市 areas can arrive, and the address must not
            // change.
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        settle();
        assertEquals("上海市浦东新区", text(info, R.id.tv_address));
        click(info, R.id.ll_address);
        // Reopening and confirming now that the areas are in saves 杭州市 with its first area.
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(shows(info, R.id.tv_address, "杭州市西湖区"));
    }

    @Test
    public void circleAvatarLoaderCropsTheAvatarRound() {
        // no screen uses it yet: the loader itself, a 120x60 picture into a 90x90 view
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView avatar = new ImageView(activity);
        // Fixing the view to 90x90 gives the loader a target size, so the loaded bitmap is scaled
        // to 90 px.
        activity.setContentView(avatar, new ViewGroup.LayoutParams(90, 90));
        idle();
        GlideUtils.loadCricleAvatar(activity, RetrofitUtils.API_BASE_URL + "files/park1.png", avatar);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Width 90 tells the finished transformed bitmap apart from any placeholder
                // drawable shown earlier.
                return avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable().getIntrinsicWidth() == 90;
            }
        });
        Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(90, round.getHeight());
        // The top-left corner lies outside the circle, so a transparent pixel there proves the
        // round crop.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
    }

    @Test
    public void inviteFriends() {
        String userId = signIn("13912340003", "abc123");
        // LoginActivity keeps the user's invite code
        String code = ((MyInfoResponse) await(RetrofitUtils.info(userId))).getData().getUserEntity().getVcode();
        // The invite code must be stored before the screen opens, since the screen shows it on
        // tv_num.
        SharedPrefHelper.getInstance().savaInviteCode(code);
        InvitingFriendsActivity invite = open(InvitingFriendsActivity.class);
        assertEquals(code, text(invite, R.id.tv_num));

        click(invite, R.id.bt_inviting);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // no WeChat on this phone: the share is refused with a hint
        share.findViewById(R.id.tv_wechat).performClick();
        idle();
        assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
        // Without WeChat the share dialog closes as well as showing the hint.
        assertFalse(share.isShowing());
    }
}
