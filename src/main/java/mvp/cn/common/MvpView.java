/*
 * Base view contract: it shows a toast message or reports a failed post request with its message.
 */
package mvp.cn.common;

public interface MvpView {
    void showToast(String msg);

    void onPostFail(String msg);
}
