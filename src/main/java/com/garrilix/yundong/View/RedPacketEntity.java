/*
 * Plain data for RedPacketViewHolder.setData; avatar is the image address handed to ImageLoader.
 */
package com.garrilix.yundong.View;

/** 红包：发红包的人、头像地址、祝福语 */
public class RedPacketEntity {
    public String name;
    public String avatar;
    public String remark;

    public RedPacketEntity(String name, String avatar, String remark) {
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
    }
}
