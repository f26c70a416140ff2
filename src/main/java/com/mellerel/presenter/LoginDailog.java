/*
 * Collects a user name and password in a dialog and checks them against a login endpoint.
 * onCreateDialog inflates the layout into an AlertDialog and wires the close image, the help text
 * and the login button. sdklogin validates the trimmed fields and posts game_id, user_name and
 * user_passport asynchronously through HttpManager. A JSON reply with code 200 closes the dialog
 * and passes data.uid and data.token to LoginInputListener; other replies and failures show a
 * toast. onStart sizes the window to the screen width in its current orientation.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *@describe：MelleRel
 * SDK 登录界面
 *
 */
public class LoginDailog  extends DialogFragment implements View.OnClickListener {

    private ImageView super_login_iv;

    private TextView super_login_help;

    private Activity activity;

    private ProgressBar pb;

    private Button loginBtn;

    private EditText mUsername;

    private EditText mPassword;

    /**
     * Created in onCreateDialog; the click and reply handlers rely on it existing by then.
     */
    private ToastUtils toast;

    /**
     * Receives uid and token after a successful login; null in an instance the system rebuilt.
     */
    private LoginInputListener listener;

    /**
     * Endpoint the login form posts to.
     */
    private String sdklogin = "https://login.example/testlogin/index";//平台账号地址

    /**
     * 构造方法
     * @param activity
     * @param listener 输入获取用户信息 回调回去
     */
    public LoginDailog(Activity activity, LoginInputListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The system recreates a shown dialog through this one, without its listener: that copy closes,
     * and the handle shows a new one.
     */
    public LoginDailog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attached activity replaces the constructor's one, which a rebuilt instance lacks.
        activity = getActivity();
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息

        int ori = mConfiguration.orientation; //获取屏幕方向
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 横屏
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, heightPixels is the shorter side: on a 1920x1080 landscape screen
                // the dialog is 1080 px wide. Portrait uses widthPixels, so in both cases it spans
                // the short side, and any other orientation keeps the default size.
                dialog.getWindow().setLayout(dm.heightPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // 竖屏
            else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Alpha 0 makes the window background transparent around the custom layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));


        // The default returns no view here, so the content comes from the AlertDialog built in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        toast = new ToastUtils(activity.getApplicationContext(), 2000);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because setView below attaches it to the AlertDialog.
        View view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(activity, "layout", "super_login"), null);

        super_login_iv = view.findViewById(MResource.getIdByName(activity, "id", "super_login_iv"));
        super_login_help = view.findViewById(MResource.getIdByName(activity, "id", "super_login_help"));
        mUsername = view.findViewById(MResource.getIdByName(activity, "id", "super_login_user"));
        loginBtn = view.findViewById(MResource.getIdByName(activity, "id", "super_login_btn"));
        mPassword = view.findViewById(MResource.getIdByName(activity, "id", "super_login_password"));

        super_login_iv.setOnClickListener(this);
        super_login_help.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        builder.setView(view);
        return builder.create();


    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view.
        if (v.getId() == MResource.getIdByName(activity, "id", "super_login_btn")) {
            sdklogin();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "super_login_iv")) {
            // The close image dismisses the dialog without calling the listener.
            dismiss();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "super_login_help")) {
            toast.show("暂不支持注册,请联系渠道发行,提供测试账号!");
        }
    }

    /**
     * SDK登录
     */
    private  void sdklogin() {
        Map<String, Object> params = new HashMap<>();
        // Trimming makes input of only spaces count as empty.
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();

        // If either field is empty, a toast is shown and no request is sent.
        if (username == null || password == null || "".equals(username) || "".equals(password)) {
            toast.show("请以正确的姿势登录SDK");
            return;
        }

        // The game id comes from the shared SuperHelper API object and is sent with the
        // credentials.
        String game_id = SuperHelper.geApi().getGame_id();
        params.put("game_id",game_id);
        params.put("user_name",username);
        params.put("user_passport",password);
        HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(sdklogin, params);
        httpPostStringAysn.setLoadListenString(new LoadListenString() {
            @Override
            public void load_deafalt_string(String string) {
                // Transport failures show the text given by the HTTP layer.
                toast.show("登录失败" + string);
            }

            @Override
            public void start_load_string() {

            }

            @Override
            public void loaded_string(String string) {
                try {
                    JSONObject jo = new JSONObject(string);
                    // optInt logs 0 when code is missing; getInt then throws into the catch, which
                    // shows the failure.
                    LogUtil.e(Constant.tagError,"登录测试"+jo.optInt("code"));
                    // Only code 200 counts as success. The dialog closes once data.uid and
                    // data.token are read, so a reply without them leaves it open.
                    if (jo.getInt("code") == 200) {
                        jo=jo.getJSONObject("data");
                        String uid = jo.getString("uid");
                        String token = jo.getString("token");
                        // The dialog closes before the listener runs, so the listener sees it
                        // already dismissed.
                        dismiss();
                        listener.onLoginInputComplete(uid,token);
                    }else{
                        toast.show("登录失败"+jo.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    toast.show("登录失败" + e.getMessage());
                }

            }
        });
        // The request runs asynchronously; the callbacks above handle its outcome.
        HttpManager.getHttpManager().submit(httpPostStringAysn);
    }
    /**
     * Implemented by the caller to receive the uid and token of a successful login.
     */
    public interface LoginInputListener {
        public void onLoginInputComplete(String uid,String token);
    }
}
