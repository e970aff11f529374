/*
 * Adapts the loopj JSON response callbacks to a simpler LoadDatahandler and adds a progress
 * dialog, a throttled network-error toast and a forced re-login prompt. onStart shows the dialog
 * when isShow is set and then forwards the call. A 200 answer is inspected for retcode: "-3" opens
 * a blocking re-login dialog, and any other present retcode goes to mHandler.onSuccess. 401 and
 * 403 answers, and failures passed to either library onFailure overload, go to mHandler.onFailure
 * with a code and a message. The dialog is dismissed on those success and failure paths, not in
 * onFinish.
 */
package com.dalreria.dosing.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalreria.dosing.App;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.SetingActivity;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.ECProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class LoadJsonHttpResponseHandler extends JsonHttpResponseHandler {

    private Context mContext;
    private LoadDatahandler mHandler;
    /**
     * Defaults to true, so the two-argument constructor shows a dialog. With false, nothing is
     * shown and dismissPostingDialog does nothing.
     */
    private boolean isShow = true;
    /**
     * Created lazily in onStart and set back to null after dismissal, so a request that starts
     * after a dismissal gets a fresh dialog.
     */
    private ECProgressDialog mPostingdialog;
    private String msg = "数据处理中...";

    public LoadJsonHttpResponseHandler(Context mContext, LoadDatahandler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    public LoadJsonHttpResponseHandler(Context mContext, boolean isShow, LoadDatahandler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.isShow = isShow;
    }

    public LoadJsonHttpResponseHandler(Context mContext, boolean isShow, String msg, LoadDatahandler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.isShow = isShow;
        this.msg = msg;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShow) {
            if (mPostingdialog == null) {
                mPostingdialog = new ECProgressDialog(mContext, msg);
            }
            mPostingdialog.show();
        }
        // mHandler is called even when no dialog is shown, so every constructor needs a non-null
        // handler or this throws a NullPointerException.
        mHandler.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only forwards the call. Dismissing the dialog is handled on the success and failure
        // paths.
        mHandler.onFinish();

    }

    public void onFailure(String error, String errorMessage) {
        // With a null errorMessage, nothing is forwarded and nothing is dismissed. The transport
        // path never passes null, because String.valueOf turns a null throwable into the text
        // "null".
        if (errorMessage != null) {
            mHandler.onFailure(error, errorMessage);
            dismissPostingDialog();
        }
    }


    private void dismissPostingDialog() {
        if (isShow && mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            // Clearing the reference makes the next onStart build a new dialog instead of showing
            // this one again.
            mPostingdialog = null;
        }
    }

    TimerTask task;
    /**
     * A java.util.Timer starts its own background thread when it is constructed, so each handler
     * instance creates one.
     */
    Timer timer = new Timer();

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Utils.s = true;
                    timer.cancel();
                }
            };
        }
        // The toast shows only while Utils.s is true. The scheduled task sets it back to true once,
        // 500 ms later.
        if (Utils.s) {
            Utils.ToastShort(mContext, "网络异常,请检查网络设置");
            timer.schedule(task, 500);
        }
        // Example: a failure at 0 ms with Utils.s true shows the toast and schedules the task for
        // 500 ms. If the state is 0, the flag is then cleared, so a second failure at 200 ms shows
        // no toast. If the state is anything else, the flag stays true and every failure shows the
        // toast.
        if (NetUtil.getNetworkState(mContext) == 0) {
            Utils.s = false;
        }
        // Hands the failure on to mHandler, so the screen can restore its state, and dismisses
        // the dialog.
        onFailure(String.valueOf(statusCode), String.valueOf(throwable));
    }

    /**
     * An error answer whose body is not JSON, such as an empty or plain-text one, fails the same
     * way.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The cast selects the JSONObject overload above, so the toast and the callback logic run
        // for this case too.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject content) {
        // Prints the whole response body to standard output for every answer, including 401 and
        // 403.
        System.out.println("得到的返回数据" + content);
        switch (statusCode) {
            // 401 and 403 answers arrive here as successes but are turned into failures with fixed
            // codes and messages. The catch runs only if mHandler.onFailure throws; it then shows
            // a generic toast and still dismisses the dialog.
            case HttpStatus.SC_UNAUTHORIZED: //401
                try {
                    onFailure("401", "没有登录");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ToastShort(mContext, "数据异常,请稍后重试");
                    dismissPostingDialog();
                }
                break;
            case HttpStatus.SC_FORBIDDEN: //403
                try {
                    onFailure("403", "没有权限");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ToastShort(mContext, "数据异常,请稍后重试");
                    dismissPostingDialog();
                }
                break;
            case HttpStatus.SC_OK: //200
                try {
                    // An empty object {} gets the generic error toast and no callback. A body
                    // without a retcode, or with a JSON null retcode, gets neither a toast nor a
                    // callback; only the dialog is dismissed.
                    if (content.length() > 0) {
                        if (!content.isNull("retcode")) {
                            // The comparison is with the String "-3". A retcode sent as the JSON
                            // number -3 is an Integer, is not equal, and goes to
                            // mHandler.onSuccess instead.
                            if (content.get("retcode").equals("-3")) {
                                if (mPostingdialog != null && mPostingdialog.isShowing()) {
                                    mPostingdialog.dismiss();
                                }
                                // While the flag is set, later -3 answers return here. Their
                                // progress dialog has already been dismissed just above, but the
                                // reference to it is not cleared.
                                if (App.getInstance().isAlertDialog()) { //防止Dialog重复弹出
                                    return;
                                }
                                App.getInstance().setAlertDialog(true);

                                final ECAlertDialog alertDialog = new ECAlertDialog(mContext);
                                alertDialog.setTitle("提示信息");
                                alertDialog.setMessage(content.getString("message"));
                                alertDialog.setButton(2, "重新登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SetingActivity.release();
                                        // The flag is cleared before LoginActivity starts, so a
                                        // later -3 answer can prompt again.
                                        App.getInstance().setAlertDialog(false);
                                        Intent i = new Intent(mContext, LoginActivity.class);
                                        i.putExtra("Error_3", true);  //请求错误码
                                        mContext.startActivity(i);
                                    }
                                });
                                alertDialog.setCanceledOnTouchOutside(false);
                                // With both turned off, the only way out of the dialog is the
                                // re-login button, which is also the only place the flag is reset.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else if (!content.get("retcode").equals("-3")) {
                                mHandler.onSuccess(content);
                            }
                        }
                    } else {
                        Utils.ToastShort(mContext, "数据异常,请稍后重试");
                    }
                    // Runs after every branch except the early return, including the -3 branch
                    // when a new alert was shown.
                    dismissPostingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ToastShort(mContext, "数据异常,请稍后重试");
                    dismissPostingDialog();
                }
                break;
        }
    }
}
