/*
 * Finds the red packet dialog's avatar, name and message views once, and setData then fills them
 * from a RedPacketEntity. The open button forwards clicks to a listener that may be set after
 * construction. Avatar loading relies on the ImageLoader that App initializes.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.yundong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 红包对话框里的头像、名字、祝福语和“开”按钮 */
public class RedPacketViewHolder {
    private ImageView avatar;
    private TextView name;
    private TextView remark;
    private OnRedPacketDialogClickListener listener;
    /**
     * One placeholder is used for an empty address, while loading and on failure, so the avatar
     * slot is never blank.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_round_head)
            .showImageOnLoading(R.drawable.default_round_head)
            .showImageOnFail(R.drawable.default_round_head)
            .build();

    public RedPacketViewHolder(Context context, View view) {
        avatar = view.findViewById(R.id.iv_avatar);
        name = view.findViewById(R.id.tv_name);
        remark = view.findViewById(R.id.tv_msg);
        view.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if (listener != null) listener.onOpenClick();
            }
        });
    }

    public void setData(RedPacketEntity entity) {
        name.setText(entity.name);
        remark.setText(entity.remark);
        // The image loads in the background, and the placeholder stays until it arrives or fails.
        ImageLoader.getInstance().displayImage(entity.avatar, avatar, options);
    }

    public void setOnRedPacketDialogClickListener(OnRedPacketDialogClickListener listener) {
        this.listener = listener;
    }
}
