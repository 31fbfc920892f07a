/*
 * Lists withdrawal records for the phone number stored under "myphone" and loads them page by
 * page. onCreate fetches page 1, and the list's load-more callback fetches the page held in the
 * page counter. Each response is handled on the UI thread: exactly 20 records advance the counter
 * and keep load-more on, while fewer records or none turn it off. A first load replaces recordList
 * and installs a new adapter; later loads append to recordList and refresh the existing adapter.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garrilix.yundong.Adapter.TxjlListAdapter;
import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.DataParseComm;
import com.garrilix.yundong.Utils.SharedPreferencesHelper;
import com.garrilix.yundong.Utils.ToolUtil;
import com.garrilix.yundong.View.CustomProgressdialog;
import com.garrilix.yundong.View.ScollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WithDrawDataActivity extends Activity implements View.OnClickListener{
    private Context mContext;
    SharedPreferencesHelper helper;
    /**
     * Read once in onCreate and empty if nothing is stored; every request sends it as "from".
     */
    private String myphone;
    @Override
    public void onResume(){
        super.onResume();
    }
    private ScollListView myList;
    /**
     * Backs the adapter after the first load; append-only until a first-page load clears it.
     */
    private List<CzjlInfo> recordList=new ArrayList<CzjlInfo>();
    private TxjlListAdapter mAdapter ;
    private CustomProgressdialog pd = null;
    /**
     * Page size. A response of exactly this many records is taken to mean there may be another
     * page.
     */
    private int pageCount=20;
    /**
     * Next page to send on load-more; it starts at 1 and goes up after each full page, e.g. 20
     * records on the first load make it 2, so load-more asks for page 2.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawjl_layout);
        mContext=this;
        helper = SharedPreferencesHelper.getInstance(this);
        // The list must exist before the first request, because the response handler calls myList.
        initview();
        myphone=helper.getString("myphone","");
        getRecordData(myphone,true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void initview(){
        findViewById(R.id.telephone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myList=findViewById(R.id.tx_result_lv);
        // Load-more requests use the current page counter rather than page 1.
        myList.setOnLoadMoreListener(new ScollListView.OnLoadingListener() {
            @Override
            public void onLoading() {
                getRecordData(myphone,false);
            }
        });
    }

    public void getRecordData(final String phone,final boolean isHead){
        // Each request creates a new progress dialog and overwrites pd; the callbacks dismiss
        // whichever one pd holds then.
        pd = new CustomProgressdialog(mContext, "正在获取记录...", true, true);
        OkHttpClient client = new OkHttpClient();
        Log.d("TAG", "---------- responseStr phone =" + phone);
        FormBody formBody = new FormBody.Builder()
                .add("from", phone)
                .add("page", isHead?""+1:page+"")
                .build();
        Request request = new Request.Builder()
                .url(ToolUtil.serverUrl("http://records.example/Call/Api/tx_log"))
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        //启动子线程进行网络请求操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToolUtil.showToast(mContext,"数据加载失败，请重试...",false);
                pd.dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取网络连接返回的结果
                final String responseStr = new String(response.body().string().getBytes("UTF-8"),"UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TAG", "---------- responseStr =" + responseStr);
                        pd.dismiss();
                        // The record list is parsed from the envelope's message field; a null
                        // result is treated as no data.
                        List<CzjlInfo> infoList=DataParseComm.parseCzjlInfoList(DataParseComm.parseResponseInfo(responseStr).getMessage());
                        if(infoList == null){
                            ToolUtil.showToast(mContext,"数据为空",false);
                            // Turns load-more off, so no further page is requested after an empty
                            // response.
                            myList.stopLoadMore(false, "");
                            if(isHead){
                                // A first load with no data still installs a fresh adapter, here
                                // built from the null result.
                                mAdapter = new TxjlListAdapter(mContext,infoList);
                                myList.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // Example: 20 records give page++ and load-more stays on, while 7
                            // records mean this was the last page.
                            if(infoList.size()==pageCount) {
                                page++;
                                myList.stopLoadMore(true, "");
                            }else{
                                myList.stopLoadMore(false, "");
                            }
                            Log.d("TAG", "---------- responseStr isHead =" + isHead);
                            if(isHead){
                                // Clearing before adding makes a first-page load replace rows
                                // rather than duplicate them.
                                recordList.clear();
                                recordList.addAll(infoList);
                                mAdapter = new TxjlListAdapter(mContext,recordList);
                                myList.setAdapter(mAdapter);
                            }else{
                                // Appends to the same list the current adapter was built on, so a
                                // notify is enough to show the new rows.
                                recordList.addAll(infoList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }
}
