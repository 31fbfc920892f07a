/*
 * Shows a splash screen that fades in over two seconds, then opens the main page if a session id
 * ("sid") is already stored; with no sid it instead shows a red-packet dialog whose open button
 * starts the WeChat entry activity. A broadcast receiver carries a WeChat authorization code back
 * into this activity, where three chained requests run in a fixed order: exchange the code for an
 * access token and openid, fetch the user profile, then post that profile to the app server. Each
 * step is enqueued on OkHttp and moves to the UI thread with runOnUiThread before parsing and
 * starting the next step. The server's sid is saved before the main page opens. The activity is
 * also the QQ login listener: a successful result reads the openid and token, then asks the SDK
 * for the QQ user info.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.yundong.Bean.LoginInfo;
import com.garrilix.yundong.Bean.ReqThirdPart;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.DataParseComm;
import com.garrilix.yundong.Utils.SharedPreferencesHelper;
import com.garrilix.yundong.Utils.ToolUtil;
import com.garrilix.yundong.View.CustomProgressdialog;
import com.garrilix.yundong.View.OnRedPacketDialogClickListener;
import com.garrilix.yundong.View.RedCustomDialog;
import com.garrilix.yundong.View.RedPacketEntity;
import com.garrilix.yundong.View.RedPacketViewHolder;
import com.garrilix.yundong.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends Activity implements IUiListener{
    /**
     * Animates the root view; its end callback decides whether the splash moves on by itself.
     */
    private AlphaAnimation start_anima;
    private View view;
    private Context mContext;
    /**
     * Static and replaced on every onCreate; doComplete reads its QQ token from this shared
     * instance.
     */
    public static Tencent mTencent;
    private Button phoneBtn ;
    private SharedPreferencesHelper helper;
    private Button wechatBtn ;
    private TextView Tip;
    /**
     * Read once in onCreate; an empty value means no session, which shows the dialog and stops the
     * automatic redirect.
     */
    private String sid="";
    /**
     * Held so onDestroy can unregister the same instance that onCreate registered.
     */
    private Receiver receiver;
    /**
     * Created by LoginHandler for messages 0 and 1, and dismissed only by message 2.
     */
    private CustomProgressdialog pd=null;

    /**
     * The dialog view, the dialog and its view holder are built together on the first
     * showRedPacketDialog call and then reused.
     */
    private View mRedPacketDialogView;
    private RedCustomDialog mRedPacketDialog;
    private RedPacketViewHolder mRedPacketViewHolder;


    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * messages on that thread's looper. Message 2 is the only one sent in this class, after a bad
     * token response.
     */
    Handler LoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pd = new CustomProgressdialog(mContext, "获取信息中，请稍后...", true, true);
                    break;
                case 1:
                    pd = new CustomProgressdialog(mContext, "登陆中，请稍后...", true, true);
                    break;
                case 2:
                    ToolUtil.showToast(mContext, "登陆失败请重试...",false);
                    if(pd!=null)pd.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so initData can run the fade-in on the whole screen.
        view = View.inflate(this, R.layout.welcome, null);
        setContentView(view);
        mContext = this;
        helper = SharedPreferencesHelper.getInstance(mContext);
        sid = ToolUtil.getSharedPreferencesValue("sid",mContext);
        // The QQ SDK instance is recreated here, before any QQ callback can use it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // With no stored sid the dialog appears right away; the fade-in still runs, but its end
        // does nothing.
        if (TextUtils.isEmpty(sid)) {
            showDialog();
        }
        initData();
        // Registered in onCreate so a code broadcast can reach this screen while it is alive;
        // onDestroy undoes it.
        registerReceiver();
        // Avatar options: the default round head drawable shows while loading and for an empty
        // URI, and images are drawn with a corner radius of 120.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_round_head)
                .showImageOnLoading(R.drawable.default_round_head)
                .cacheInMemory(true)
                .considerExifParams(true)//是否支持EXIF,启用后，图片会根据EXIF信息，进行旋转等操作
                .displayer(new RoundedBitmapDisplayer(120))
                .build();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(receiver!=null) unregisterReceiver(receiver);
    }


    private void initData(){
        // Fades from 10% to full opacity over 2000 ms.
        start_anima = new AlphaAnimation(0.1f, 1.0f);
        start_anima.setDuration(2000);
        view.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a stored sid skips the login path; otherwise the screen stays for the
                // dialog and login flow.
                if (!TextUtils.isEmpty(sid)) redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Handles two actions: a WeChat code, which starts the login chain, and a request to close
     * this screen.
     */
    private class Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try{
                Log.d("TAG", "--------  intent.getAction() :" + intent.getAction());

                // If a broadcast has no action, equals throws here and the catch below logs the
                // exception instead of crashing.
                if(intent.getAction().equals("com.wechat.login")){
                   String code=intent.getStringExtra("code");
                   getWeiXinInfo(  code);
                }
                if(intent.getAction().equals("com.garrilix.finish.welcome")){
                    // Lets another screen close this splash by broadcasting this action.
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void registerReceiver(){
        receiver=new Receiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.wechat.login");
        filter.addAction("com.garrilix.finish.welcome");
        ToolUtil.registerNotExportedReceiver(this,receiver,filter);
    }

    private void redirectTo() {
        // Finishing after starting the main page removes the splash from the back stack.
        startActivity(new Intent(mContext, MainPageActivity.class));
        finish();
    }

    public void getWeiXinInfo(String code){
        // Uses genericClient, which adds JSON and keep-alive headers to the request.
        OkHttpClient client =genericClient();
        // Builds the query for the authorization-code grant; only the code is URI-encoded, because
        // it is the one value taken from outside.
        String url="?appid=YOUR_WECHAT_APP_ID&" +
                "secret=YOUR_WECHAT_APP_SECRET&" +
                "code="+Uri.encode(code)+"&grant_type=authorization_code";
        final Request request = new Request.Builder()
                .url(ToolUtil.serverUrl("https://api.weixin.qq.com/sns/oauth2/access_token"+url))
                .get()
                .build();
        Call call = client.newCall(request);
        //启动子线程进行网络请求操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the chain stops here and nothing is
                // retried.
                ToolUtil.showToast(mContext, "网络连接失败，请重试...", false);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取网络连接返回的结果
                final String responseStr = new String(response.body().string().getBytes("UTF-8"),"UTF-8");
                // OkHttp calls back on a worker thread, so parsing and the next request are moved
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TAG", "---------- responseStr getWeiXinInfo received");
                        try {
                            // A body without "openid" or "access_token" throws JSONException and
                            // leads to message 2, the failure toast.
                            JSONObject j=new JSONObject(responseStr);
                            String openId=j.getString("openid");
                            String accessToken=j.getString("access_token");
                            // Step two of the chain: the token and openid go straight to the
                            // profile request.
                            getThirdPartBindInfo(openId,accessToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoginHandler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        });
    }

    public void getThirdPartBindInfo(final String openId ,String accessToken){
        OkHttpClient client =genericClient();
        String url="?access_token="+accessToken+"&openid="+openId;
        final Request request = new Request.Builder()
                .url(ToolUtil.serverUrl("https://api.weixin.qq.com/sns/userinfo"+url))
                .get()
                .build();
        Call call = client.newCall(request);
        //启动子线程进行网络请求操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToolUtil.showToast(mContext, "网络连接失败，请重试...", false);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取网络连接返回的结果
                final String responseStr = new String(response.body().string().getBytes("UTF-8"),"UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TAG", "---------- responseStr getThirdPartBindInfo =" + responseStr);
                        // Turns the profile JSON into a ReqThirdPart; the fields logged below come
                        // from that object.
                        ReqThirdPart thirdPartInfo= DataParseComm.ParseReqThirdPartInfo(responseStr);
                        Log.d("TAG", "thirdPartInfo.getNickName():" + thirdPartInfo.getNickName());
                        Log.d("TAG", "thirdPartInfo.getAvatar():" + thirdPartInfo.getAvatar());
                        Log.d("TAG", "thirdPartInfo.getGender():" + thirdPartInfo.getGender());
                        Log.d("TAG", "openId:" + openId );
                        Log.d("TAG", "getUnionid:" + thirdPartInfo.getUnionid() );
                        // Step three: the unionid is passed twice, as operId and as unionId, and
                        // the gender number becomes text through concatenation.
                        getLoginByWeChat(thirdPartInfo.getNickName(),
                                thirdPartInfo.getUnionid(),
                                openId,
                                thirdPartInfo.getGender()+"",
                                thirdPartInfo.getAvatar(),
                                thirdPartInfo.getCity(),
                                thirdPartInfo.getUnionid());
                    }
                });
            }
        });
    }

    /**
     * Uses a plain client, not genericClient, so the form keeps its own content type. The server's
     * "dizhi" field gets the city, "pic" gets the avatar, and "channel" and "version" come from
     * ToolUtil.
     */
    private void getLoginByWeChat(String nickName,
                                  String operId,
                                  String openId,
                                  String sex,
                                  String avatar,
                                  String city,
                                  String unionId){
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("openid", openId)
                .add("uname", nickName)
                .add("sex", sex)
                .add("dizhi", city)
                .add("unionid", unionId)
                .add("channel", ToolUtil.getAndroidMF(mContext))
                .add("version", ToolUtil.getVersionCode(mContext)+"")
                .add("pic",avatar)
                .build();
        Request request = new Request.Builder()
                .url(ToolUtil.serverUrl("http://api.example/Users/wxLogin"))
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        //启动子线程进行网络请求操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToolUtil.showToast(mContext, "网络连接失败，请重试...", false);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取网络连接返回的结果
                final String responseStr = new String(response.body().string().getBytes("UTF-8"),"UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TAG", "---------- responseStr getLoginByWeChat =" + responseStr);
                        // The response is parsed twice: first the envelope, then its result field
                        // becomes a LoginInfo holding the sid and the new-user flag.
                        LoginInfo sidInfo=DataParseComm.parseSid(DataParseComm.parseResponseInfo(responseStr).getResult());
                        // Stored under the same key name that onCreate looks up, so on the next
                        // launch the splash can go straight to the main page.
                        SharedPreferencesHelper.getInstance(mContext).saveString("sid",sidInfo.getSid());
                        Intent intent=new Intent(mContext,MainPageActivity.class);
                        // Passes the server's new-user flag on to the main page.
                        intent.putExtra("isNew",sidInfo.getIs_new());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds a JSON object with openId and accessToken; any exception from put is ignored, and
     * whatever was added so far is returned.
     */
    public String tokenJson(String openId , String accessToken) {
        JSONObject object = new JSONObject();
        try {
            object.put("openId", openId);
            object.put("accessToken",accessToken);
        } catch (Exception e) {
        }
        return object.toString();
    }


    /**
     * Static and builds a new client on each call; its interceptor adds the same four headers to
     * every request that client sends.
     */
    public static OkHttpClient genericClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .addHeader("Accept-Encoding", "gzip, deflate")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", ":application/json")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }
    /**
     * QQ login result: a null result or an empty JSON object counts as failure, shows a toast and
     * stops.
     */
    @Override
    public void onComplete(Object o) {
        if (o == null) {
            Toast.makeText(mContext, R.string.auth_failure,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jo = (JSONObject) o;
        String openId = null;
        String accessToken=null;
        if (jo != null && jo.length() == 0) {
            Toast.makeText(mContext, R.string.auth_failure,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mContext, R.string.auth_success,
                Toast.LENGTH_SHORT).show();
        try {
            // If either field is missing, the JSONException is only logged; the value stays null
            // and doComplete still runs.
            openId = jo.getString("openid");
            accessToken = jo.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "QQLogin" + "," + "openId:" + openId + ","
                + "platform:" + "qq");
        doComplete(jo,openId);
    }

    /**
     * Requests the QQ user info with the token held by mTencent; the parameters are not read.
     * Cancel and error are ignored, and a result is parsed with the same parser used for WeChat
     * profiles.
     */
    protected void doComplete(JSONObject value,String openId) {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(mContext, qqToken);
        info.getUserInfo(new IUiListener(){

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object value) {
                DataParseComm.ParseReqThirdPartInfo(value.toString());
            }

            @Override
            public void onError(UiError arg0) {

            }

        });

    }

    /**
     * SDK error callback for QQ login; shows the failure toast.
     */
    @Override
    public void onError(UiError e) {
        Toast.makeText(mContext, R.string.auth_failure,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * SDK cancel callback for QQ login; shows the cancel toast.
     */
    @Override
    public void onCancel() {
        Toast.makeText(mContext, R.string.auth_cancel,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    private DisplayImageOptions options;

    /**
     * Fills the dialog with a fixed entity: a name, an image URL and the new-user red-packet
     * greeting.
     */
    public void showDialog() {
        RedPacketEntity entity = new RedPacketEntity("alex",
                "http://cdn.example/20171205180511192.png",
                "恭喜您获得一个新人红包");
        showRedPacketDialog(entity);
    }

    /**
     * 显示红包对话框
     * @param entity 红包实体
     */
    public void showRedPacketDialog(RedPacketEntity entity) {
        // Builds the dialog only once; later calls reuse it and just refresh its data and
        // listener.
        if (mRedPacketDialogView == null) {
            mRedPacketDialogView = View.inflate(this, R.layout.dialog_red_packet, null);
            mRedPacketViewHolder = new RedPacketViewHolder(this,mRedPacketDialogView);
            mRedPacketDialog = new RedCustomDialog(this, mRedPacketDialogView, R.style.custom_dialog);
            // Not cancelable, so the back key and outside taps leave it open; only the listeners
            // below close it.
            mRedPacketDialog.setCancelable(false);

            ImageView close = mRedPacketDialogView.findViewById(R.id.iv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The iv_close icon finishes the whole activity as well as dismissing the
                    // dialog.
                    finish();
                    mRedPacketDialog.dismiss();
                }
            });
        }

        // Data and listener are set on every call, so a later call replaces what an earlier one
        // set.
        mRedPacketViewHolder.setData(entity);
        mRedPacketViewHolder.setOnRedPacketDialogClickListener(new OnRedPacketDialogClickListener() {
            @Override
            public void onCloseClick() {
                // Unlike the iv_close handler, this path dismisses only the dialog and keeps the
                // splash open.
                mRedPacketDialog.dismiss();
            }

            @Override
            public void onOpenClick() {
                // Opens the WeChat entry activity; Receiver acts on any "com.wechat.login"
                // broadcast that carries a code.
                startActivity(new Intent(mContext, WXEntryActivity.class));
                ToolUtil.showToast(mContext,"程序启动中...",false);
            }
        });
        mRedPacketDialog.show();
    }
}
