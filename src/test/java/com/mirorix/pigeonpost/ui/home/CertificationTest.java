/*
 * Runs identity certification from the personal centre of MainActivity: the AuthActivity form, two
 * ID photos picked and uploaded, then the server's review decision. Backend.certify sets the
 * outcome, and back() pauses and resumes MainActivity so that it asks the server again and shows
 * the new state in tv_auth. A refusal leads to AuthFailureActivity and a form that comes back
 * filled. Approval leads to AuthSuccActivity. The second test stops the server after the form
 * loads and expects the upload failure toast.
 */
package com.mirorix.pigeonpost.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthActivity;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthFailureActivity;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthSuccActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends AppTestCase {

    /**
     * Both tests sign in with this number, and Backend.certify uses it to decide that user's
     * review.
     */
    private static final String MOBILE = "13912340031";

    /** The personal centre comes back to the front and asks the server again. */
    private void back(ActivityController<MainActivity> main, String state) {
        // The controller's pause and resume run the screen's onResume, which is where the state is
        // asked for again.
        main.pause().resume();
        waitFor(shows(main.get(), R.id.tv_auth, state));
    }

    /** An ID photo picked from the gallery (a real small image as the compressed file), uploaded. */
    private void photo(Activity auth, int id) throws InterruptedException {
        pick(auth, id);
        final ImageView shown = (ImageView) auth.findViewById(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getTag() != null; // the uploaded picture's URL is being loaded into it
            }
        });
    }

    private void pick(Activity auth, int id) throws InterruptedException {
        Thread.sleep(850); // the picker ignores a second start within 0.8 s
        click(auth, id);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        idle();
        // Taking the picker intent off the started list also gives receiveResult the request it
        // answers.
        Intent picker = shadowOf(app).getNextStartedActivity();
        LocalMedia media = new LocalMedia();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        media.setCompressPath(new File("src/main/res/mipmap-xhdpi/ic_launcher.png").getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // PictureSelector.putIntentResult wraps the picked list the way the screen expects to
        // receive it.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    @Test
    public void certification() throws InterruptedException {
        signIn(MOBILE, "abc123");
        // A controller is kept, not just the activity, so that back() can pause and resume the
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(shows(main.get(), R.id.tv_auth, "未认证"));
        click(main.get(), R.id.ll_auth);
        final AuthActivity auth = next(AuthActivity.class);

        // submitting the empty form asks for the city first
        click(auth, R.id.by_submit);
        assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());

        click(auth, R.id.ll_address);
        final Dialog cities = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                cities.findViewById(R.id.tv_confirm).performClick(); // once the wheels are filled it picks
                return !text(auth, R.id.tv_address).isEmpty();
            }
        });
        // The first choice on the city wheels reads 上海市黄浦区.
        assertEquals("上海市黄浦区", text(auth, R.id.tv_address));
        type(auth, R.id.et_name, "张三");
        type(auth, R.id.et_number, "310101199003070019");
        photo(auth, R.id.iv_pic1);
        photo(auth, R.id.iv_pic2);
        click(auth, R.id.by_submit);
        waitFor(finishing(auth));
        back(main, "审核中");

        // the reviewer refuses: the failure page gives the reason, and the form comes back filled
        Backend.certify(MOBILE, false, "身份证照片不清晰");
        back(main, "认证失败");
        click(main.get(), R.id.ll_auth);
        AuthFailureActivity failure = next(AuthFailureActivity.class);
        waitFor(shows(failure, R.id.tv_content, "身份证照片不清晰"));
        click(failure, R.id.tv_submit);
        final AuthActivity again = next(AuthActivity.class);
        // The refilled form shows the name sent the first time.
        waitFor(shows(again, R.id.et_name, "张三"));
        photo(again, R.id.iv_pic1);
        click(again, R.id.by_submit);
        waitFor(finishing(again));
        back(main, "审核中");

        Backend.certify(MOBILE, true, null);
        back(main, "已认证");
        click(main.get(), R.id.ll_auth);
        next(AuthSuccActivity.class);
    }

    @Test
    public void photoUploadWithoutNetwork() throws InterruptedException {
        signIn(MOBILE, "abc123");
        MainActivity main = open(MainActivity.class);
        waitFor(shows(main, R.id.tv_auth, "未认证"));
        click(main, R.id.ll_auth);
        AuthActivity auth = next(AuthActivity.class);
        // Lets the screen's own requests finish, so only the photo upload meets the stopped
        // server.
        settle();
        Backend.stop();
        pick(auth, R.id.iv_pic1);
        waitForToast("图片上传失败,请检查网络");
    }
}
