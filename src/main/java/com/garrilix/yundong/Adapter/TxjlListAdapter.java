/*
 * Binds a list of CzjlInfo withdrawal records to rows of the txjl_item layout, each showing the
 * amount with 元 appended and the time. The list given to the constructor is kept by reference, so
 * a caller can add records to it and then call notifyDataSetChanged.
 */
package com.garrilix.yundong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.R;

import java.util.ArrayList;
import java.util.List;

/** 提现记录列表：一行一条，金额和时间 */
public class TxjlListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CzjlInfo> list;

    public TxjlListAdapter(Context context, List<CzjlInfo> list) {
        mContext = context;
        // With null the adapter reports zero rows instead of throwing in getCount.
        this.list = list == null ? new ArrayList<CzjlInfo>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text views are rewritten below, so no earlier
        // record shows through.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.txjl_item, null);
        }
        CzjlInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tx_cashes)).setText(info.getCashes() + "元");
        ((TextView) convertView.findViewById(R.id.tx_time)).setText(info.getTime());
        return convertView;
    }
}
