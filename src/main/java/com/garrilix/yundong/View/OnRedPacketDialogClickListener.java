/*
 * Callbacks for the red packet dialog; RedPacketViewHolder sends open-button clicks to
 * onOpenClick.
 */
package com.garrilix.yundong.View;

public interface OnRedPacketDialogClickListener {
    void onCloseClick();

    void onOpenClick();
}
