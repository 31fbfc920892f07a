/*
 * Main page with three buttons, each starting one screen: personal centre, withdrawal records and
 * the vertical video page. The activity is its own click listener, registered on all three buttons
 * in onCreate, and onClick picks the screen by view id. It never finishes itself, so back returns
 * here.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.R;

/** 登录后的主页：个人中心、提现记录、看视频 */
public class MainPageActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        findViewById(R.id.btn_personal).setOnClickListener(this);
        findViewById(R.id.btn_records).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_personal:
                startActivity(new Intent(this, MainPresonalActivity.class));
                break;
            case R.id.btn_records:
                startActivity(new Intent(this, WithDrawDataActivity.class));
                break;
            case R.id.btn_video:
                startActivity(new Intent(this, NativeVerticalVideoActivity.class));
                break;
        }
    }
}
