/*
 * Shows the signed-in user's profile and coin balance and lets them request a cash withdrawal of a
 * fixed amount. onCreate reads the stored sid, registers a broadcast receiver and wires the views,
 * and every onResume posts that sid to the user-info endpoint and fills the screen from the reply.
 * The reply is kept in userInfo, which the submit button checks before it posts a withdrawal.
 * Tapping an amount button sets value and restyles all six buttons. A progress dialog is shown
 * before the withdrawal request and closed when the server answers with status 200.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.yundong.Bean.ReqThirdPart;
import com.garrilix.yundong.Bean.ResponseInfo;
import com.garrilix.yundong.Bean.UserInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.DataParseComm;
import com.garrilix.yundong.Utils.SharedPreferencesHelper;
import com.garrilix.yundong.Utils.ToolUtil;
import com.garrilix.yundong.View.CustomProgressdialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainPresonalActivity extends Activity implements View.OnClickListener{
	/**
	 * Text views filled by getUserInfo: coin balance, today's coins, step count and the balance
	 * converted to money.
	 */
	private TextView my_coin,today_coin,totle_bushu,money_bg;
	private TextView myName;
	private ImageView myHead;
	private Button ShareBtn;
	/**
	 * The six amount buttons (1, 5, 20, 50, 100, 200); onClick highlights exactly one of them and
	 * copies its amount into value.
	 */
	private Button Value_1,Value_5,Value_20,Value_50,Value_100,Value_200;
	private Button TXBtn;
	private TextView Tip;

	/**
	 * Amount sent as "cashes" on submit; starts at 1 so it matches the first button before any
	 * tap.
	 */
	private int value = 1;
	private Receiver receiver;

	//缓存图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public Context mContext;
	/**
	 * Created anew by each initDialog call; shutDialog only dismisses the most recent one.
	 */
	private CustomProgressdialog dialog;

	private ReqThirdPart thirdPartInfo;
	/**
	 * Stays null until a getUserInfo call gets status 200, so submitting before that only shows
	 * the retry toast.
	 */
	private UserInfo userInfo;

	private SharedPreferencesHelper helper;
	/**
	 * Read from shared preferences in onCreate and sent as "uid" in both the user-info and the
	 * withdrawal request.
	 */
	private String sid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_layout);
		mContext = this;

		// Head images show default_round_head while loading or when the URL is empty, are cached
		// in memory and drawn with rounded corners.
		options =new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_round_head)
				.showImageOnLoading(R.drawable.default_round_head)
				.cacheInMemory(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(120))
				.build();
		helper           = SharedPreferencesHelper.getInstance(mContext);
		// Registered here and unregistered in onDestroy; the null check there covers the case
		// where registration never ran.
		registerReceiver();
		// Must be set here because onCreate finishes before the first onResume, which sends sid to
		// getUserInfo.
		sid = ToolUtil. getSharedPreferencesValue("sid",mContext);
		receiveMessage();
		initControl();
	}

	//接收相关的Bundle数据
	private void receiveMessage() {
		try {
			Intent it = getIntent();
			if (it != null) {
				it.getExtras();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initControl(){
		myHead  = findViewById(R.id.my_head);
		my_coin = findViewById(R.id.my_coin);
		today_coin = findViewById(R.id.today_coin);
		totle_bushu = findViewById(R.id.totle_bushu);
		myName = findViewById(R.id.myname);

		money_bg = findViewById(R.id.money_bg);

		Value_1 = findViewById(R.id.rb1);
		Value_1.setOnClickListener(this);
		Value_5 = findViewById(R.id.rb2);
		Value_5.setOnClickListener(this);
		Value_20 = findViewById(R.id.rb3);
		Value_20.setOnClickListener(this);
		Value_50 = findViewById(R.id.rb4);
		Value_50.setOnClickListener(this);
		Value_100 = findViewById(R.id.rb5);
		Value_100.setOnClickListener(this);
		Value_200 = findViewById(R.id.rb6);
		Value_200.setOnClickListener(this);
		TXBtn = findViewById(R.id.btn_submit);
		TXBtn.setOnClickListener(this);

		String keywords[]={""};
		Tip =findViewById(R.id.gongzh);
		// Numbered withdrawal rules shown under the buttons, passed through
		// ToolUtil.matcherSearchTitle with the red color and a 1.2 factor.
		Tip.setText(ToolUtil.matcherSearchTitle(getResources().getColor(R.color.red), 1.2f, "1.新用户有1元一次提现机会 \n" +
				"2.用户每日可以提现1次 \n" +
				"3.提现申请将在3-5个工作日左右审批到\n" +
				"4.请及时关注微信到账记录，查看兑换状态\n" +
				"5.还可以关注我们微信公众号及时了解动态", keywords));

	}

	/**
	 * Posts uid and the chosen amount as a form to the withdraw endpoint on OkHttp's background
	 * thread. The caller shows the dialog first; only a status-200 reply dismisses it, switching
	 * to the UI thread to do so.
	 */
	private void submitWithdraw( String cashes) {
		OkHttpClient client = new OkHttpClient();
		FormBody body = new FormBody.Builder()
				.add("uid", sid)
				.add("cashes", cashes)
				.build();
		Request request = new Request.Builder()
				.url(ToolUtil.serverUrl("https://api.app-service.example/Users/withdraw"))
				.post(body)
				.build();
		Call call = client.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				ToolUtil.showToast(mContext, "网络连接失败，请重试...", false);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read once here; OkHttp response bodies cannot be read a second time.
				final String responseStr = new String(response.body().string().getBytes("UTF-8"), "UTF-8");
				Log.e("TAG", "submitWithdraw responseStr :"+responseStr);
				ResponseInfo info = DataParseComm.parseResponseInfo(responseStr);
				// Status 200 is the only success case; any other status shows the server message
				// after "提现失败".
				if (info.getStatus() == 200) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToolUtil.showToast(mContext, "提现成功，我们将尽快给你处理", false);
							shutDialog();
						}
					});
				} else {
					ToolUtil.showToast(mContext, "提现失败" + info.getMessage(), false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Each amount case sets the tapped button's background and red text, resets the other
			// five to money_bg and grey, then stores the amount in value.
			case R.id.rb1:
				Value_1.setBackgroundResource(R.drawable.tele_value_bg);
				Value_5.setBackgroundResource(R.drawable.money_bg);
				Value_20.setBackgroundResource(R.drawable.money_bg);
				Value_50.setBackgroundResource(R.drawable.money_bg);
				Value_100.setBackgroundResource(R.drawable.money_bg);
				Value_200.setBackgroundResource(R.drawable.money_bg);

				Value_1.setTextColor(0xFFF8290E);
				Value_5.setTextColor(0xFFC2C3C4);
				Value_20.setTextColor(0xFFC2C3C4);
				Value_50.setTextColor(0xFFC2C3C4);
				Value_100.setTextColor(0xFFC2C3C4);
				Value_200.setTextColor(0xFFC2C3C4);

				value = 1;
				break;
			case R.id.rb2:
				Value_1.setBackgroundResource(R.drawable.money_bg);
				Value_5.setBackgroundResource(R.drawable.select_bg);
				Value_20.setBackgroundResource(R.drawable.money_bg);
				Value_50.setBackgroundResource(R.drawable.money_bg);
				Value_100.setBackgroundResource(R.drawable.money_bg);
				Value_200.setBackgroundResource(R.drawable.money_bg);

				Value_1.setTextColor(0xFFC2C3C4);
				Value_5.setTextColor(0xFFF8290E);
				Value_20.setTextColor(0xFFC2C3C4);
				Value_50.setTextColor(0xFFC2C3C4);
				Value_100.setTextColor(0xFFC2C3C4);
				Value_200.setTextColor(0xFFC2C3C4);

				value = 5;
				break;
			case R.id.rb3:
				Value_1.setBackgroundResource(R.drawable.money_bg);
				Value_5.setBackgroundResource(R.drawable.money_bg);
				Value_20.setBackgroundResource(R.drawable.select_bg);
				Value_50.setBackgroundResource(R.drawable.money_bg);
				Value_100.setBackgroundResource(R.drawable.money_bg);
				Value_200.setBackgroundResource(R.drawable.money_bg);

				Value_1.setTextColor(0xFFC2C3C4);
				Value_5.setTextColor(0xFFC2C3C4);
				Value_20.setTextColor(0xFFF8290E);
				Value_50.setTextColor(0xFFC2C3C4);
				Value_100.setTextColor(0xFFC2C3C4);
				Value_200.setTextColor(0xFFC2C3C4);
				value = 20;
				break;
			case R.id.rb4:
				Value_1.setBackgroundResource(R.drawable.money_bg);
				Value_5.setBackgroundResource(R.drawable.money_bg);
				Value_20.setBackgroundResource(R.drawable.money_bg);
				Value_50.setBackgroundResource(R.drawable.select_bg);
				Value_100.setBackgroundResource(R.drawable.money_bg);
				Value_200.setBackgroundResource(R.drawable.money_bg);

				Value_1.setTextColor(0xFFC2C3C4);
				Value_5.setTextColor(0xFFC2C3C4);
				Value_20.setTextColor(0xFFC2C3C4);
				Value_50.setTextColor(0xFFF8290E);
				Value_100.setTextColor(0xFFC2C3C4);
				Value_200.setTextColor(0xFFC2C3C4);
				value = 50;
				break;
			case R.id.rb5:
				Value_1.setBackgroundResource(R.drawable.money_bg);
				Value_5.setBackgroundResource(R.drawable.money_bg);
				Value_20.setBackgroundResource(R.drawable.money_bg);
				Value_50.setBackgroundResource(R.drawable.money_bg);
				Value_100.setBackgroundResource(R.drawable.select_bg);
				Value_200.setBackgroundResource(R.drawable.money_bg);

				Value_1.setTextColor(0xFFC2C3C4);
				Value_5.setTextColor(0xFFC2C3C4);
				Value_20.setTextColor(0xFFC2C3C4);
				Value_50.setTextColor(0xFFC2C3C4);
				Value_100.setTextColor(0xFFF8290E);
				Value_200.setTextColor(0xFFC2C3C4);
				value = 100;
				break;
			case R.id.rb6:
				Value_1.setBackgroundResource(R.drawable.money_bg);
				Value_5.setBackgroundResource(R.drawable.money_bg);
				Value_20.setBackgroundResource(R.drawable.money_bg);
				Value_50.setBackgroundResource(R.drawable.money_bg);
				Value_100.setBackgroundResource(R.drawable.money_bg);
				Value_200.setBackgroundResource(R.drawable.select_bg);

				Value_1.setTextColor(0xFFC2C3C4);
				Value_5.setTextColor(0xFFC2C3C4);
				Value_20.setTextColor(0xFFC2C3C4);
				Value_50.setTextColor(0xFFC2C3C4);
				Value_100.setTextColor(0xFFC2C3C4);
				Value_200.setTextColor(0xFFF8290E);
				value = 200;
				break;
			// Checks run in order: data loaded, then the one-yuan rule, then the balance. Only
			// when all pass are the dialog and request started.
			case R.id.btn_submit:
				if(userInfo == null) {
					ToolUtil.showToast(mContext, "获取数据失败，请重试...", false);
				} else if(value==1 && userInfo.getIsTx().equals("1")) {
					ToolUtil.showToast(mContext, "只有新用户才能提现一元", false);
				} else {
					// Every unit of value costs 10000 coins. With gold "123456", value 20 needs
					// 200000 and is refused, while value 5 needs 50000 and is submitted.
					if(value*10000>Integer.parseInt(userInfo.getGold())){
						ToolUtil.showToast(mContext, "余额不足", false);
					}else {
						initDialog();
						submitWithdraw(value +"");
					}
				}
				break;
		}
	}

	public void initDialog() {
		dialog = new CustomProgressdialog(mContext, "加载中...", true, true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void  shutDialog(){
		if (dialog !=null) {
			dialog.dismiss();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null)
			unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the balance is fetched again after returning from another
		// screen, including after a withdrawal.
		getUserInfo(sid);
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Posts uid to the user-info endpoint. Parsing and view updates run together inside
	 * runOnUiThread, so userInfo is only replaced on the main thread, the same thread that reads
	 * it in onClick.
	 */
	public void getUserInfo(String uid) {
		OkHttpClient client = new OkHttpClient();
		FormBody body = new FormBody.Builder()
				.add("uid", uid)
				.build();
		Request request = new Request.Builder()
				.url(ToolUtil.serverUrl("https://api.app-service.example/Users/info"))
				.post(body)
				.build();
		Call call = client.newCall(request);

		call.enqueue(new Callback() {
						 @Override
						 public void onFailure(Call call, IOException e) {
							 ToolUtil. showToast(mContext, "获取数据失败，请重试...", false);
						 }

						 @Override
						 public void onResponse(Call call, Response response) throws IOException {
							 final String  responseStr = new String(response.body().string().getBytes("UTF-8"),"UTF-8");

							 runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
									 Log.d("TAG","---------- responseStr ="+responseStr);
									 ResponseInfo info = DataParseComm.parseResponseInfo(responseStr);
									 if(info.getStatus()==200){
										 userInfo = DataParseComm.parseUserInfo(info.getResult());
										 myName.setText(userInfo.getNickName());
										 my_coin.setText(userInfo.getGold());
										 today_coin.setText(userInfo.getTodayGold());
										 totle_bushu.setText(userInfo.getStep());
										 // Converts coins to money at 10000 per unit and keeps two
										 // decimals: gold "123456" gives 12.3456, shown as
										 // "≈12.35元".
										 float mon = Float.parseFloat((userInfo.getGold()))/10000;
										 DecimalFormat format = new DecimalFormat("0.00");
										 money_bg.setText("≈"+format.format(mon)+"元");
										imageLoader.displayImage(userInfo.getUserIconUrl(), myHead, options);

										 // Caches name, phone and icon URL under fixed keys so
										 // other screens can read them from shared preferences.
										 helper.saveString("myname",userInfo.getNickName());
										 helper.saveString("myphone",userInfo.getMyPhone());
										 helper.saveString("iconUrl",userInfo.getUserIconUrl());

									 }else{
										 ToolUtil. showToast(mContext, ""+info.getMessage(), false);
									 }
								 }
							 });
						 }
					 }
		);
	}

	private void registerReceiver(){
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.get.personal");
		// Only the "com.get.personal" action is delivered, through ToolUtil's not-exported
		// registration helper.
		ToolUtil.registerNotExportedReceiver(this, receiver, filter);
	}

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Reads the serialized UserInfo extra from the broadcast; any exception here, such
				// as a missing action, is caught and printed.
				if (intent.getAction().equals("com.get.personal")) {
					UserInfo result = (UserInfo) intent.getSerializableExtra("userInfo");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
