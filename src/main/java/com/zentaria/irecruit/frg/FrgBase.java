/*
 * A base fragment that reports page start, page end and clicks to MobclickAgent under the concrete
 * subclass's simple name, and holds at most one ServerTask in task, which it cancels in onStop.
 * ServerTask is an AsyncTask: doInBackground calls runInBackground, which calls the subclass's
 * doRequest on the worker thread. onPostExecute treats the result as a CommonResult. It calls
 * hideProgress first and shows a server-error toast when the result is null. Otherwise it calls
 * onResultReceived and dispatches on the isOk code, then calls onFinish last.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.frg.BaseSupportFragment;
import com.umeng.analytics.MobclickAgent;

public class FrgBase extends BaseSupportFragment implements View.OnClickListener {

    /**
     * Subclasses store their running task here so onStop can cancel it; only one task reference is
     * kept.
     */
    protected ServerTask task = null;

    @Override
    public void onPause() {
        super.onPause();
        // getClass() returns the runtime subclass, so each subclass is reported as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // The event label is the class name, "f>>" and the view id, for example "FrgX" with id
        // 2131230800 gives "FrgXf>>2131230800"; subclasses that override onClick must call super
        // to keep this event.
        MobclickAgent.onEvent(getActivity(), "click", getClass().getSimpleName() + "f>>" + v.getId());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so none of the result callbacks run.
            task.cancel(true);
            task = null;
        }
    }

    /**
     * An inner, non-static class, so it can call the enclosing fragment's getString.
     */
    public abstract class ServerTask extends AsyncTask<String, Integer, Object> {

        private ProgressDialog progressDialog;

        private Context context;

        public ServerTask(Context context) {
            this.context = context;
        }

        public void showToast(String message) {
            ToastUtils.showToast(context, message);
        }

        /**
         * Used for isOk "0", while showToast is used for "2"; both show the same kind of toast, so
         * the two codes differ only when a subclass overrides one of them.
         */
        public void showMessage(String message) {
            ToastUtils.showToast(context, message);
        }

        public void showServerError() {
            // getString comes from the enclosing fragment and needs that fragment to be attached
            // when the result arrives.
            ToastUtils.showToast(context, getString(R.string.server_error));
        }

        /**
         * 收到结果后最先调用，默认不做任何事，可以重写本方法关闭自己的进度条
         */
        public void hideProgress() {
        }

        /**
         * 表示收到完整的服务端响应后需要执行的方法，可以停止进度条
         */
        public void onResultReceived() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... arg0) {
            return runInBackground(arg0);
        }

        protected Object runInBackground(String... params) {
            // Runs on the worker thread, so doRequest must not touch views; subclasses can
            // override runInBackground to wrap the request.
            return doRequest(params);
        }

        /**
         * 在AsyncTask中调用
         */
        public abstract Object doRequest(String... params);

        /**
         * 对应AsyncTask中的onPostExecute，当服务端返回isOk=1时执行。
         *
         * @param result
         */
        public abstract void onSuccess(Object result);

        /**
         * 用于处理特殊应答，即isOk=5的情况
         *
         * @param userInfo
         */
        public void onSpecialResult(String userInfo) {

        }

        /**
         * onFinish是onSuccess等方法执行后执行的语句。可以重写该方法，执行一些资源清理话语，如停止进度条或者刷新界面
         */
        public void onFinish() {
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // doRequest must return a CommonResult or null; any other type fails here with a
            // ClassCastException.
            CommonResult commonResult = (CommonResult) result;

            hideProgress();

            if (commonResult == null) {
                showServerError();
            } else {
                onResultReceived();

                // getIsOk must not return null here. A code other than 1, 0, 2 or 5, such as "3",
                // triggers no callback in this chain and goes straight to onFinish.
                if (commonResult.getIsOk().equals("1")) {
                    onSuccess(result);
                } else if (commonResult.getIsOk().equals("0")) {
                    showMessage(commonResult.getMsg());
                } else if (commonResult.getIsOk().equals("2")) {
                    showToast(commonResult.getMsg());
                } else if (commonResult.getIsOk().equals("5")) {
                    onSpecialResult(commonResult.getMsg());
                }
            }

            // Runs after both branches, including the null-result case.
            onFinish();
        }
    }
}
