/*
 * Opens the message detail screen for a tapped row of the owning message list. The row's map from
 * owner.listData is wrapped in a PushMessage, its summary is set to "2" and written back through
 * MessageDao, and its fields are copied into intent extras for AtyMineMsgDetail.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.model.PushMessage;
import com.quarilia.bgclouds.util.MessageDao;

import java.util.Map;

/**
 * 用于监听消息列表的项目点击事件
 */
final class MineMsgItemClickListener implements AdapterView.OnItemClickListener {

    final AtyMineMsgList owner;

    MineMsgItemClickListener(AtyMineMsgList owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(owner, AtyMineMsgDetail.class);
        PushMessage message = new PushMessage(
                (Map)owner.listData.get(position));
        // The change is stored before startActivity, so the record is already updated when the
        // detail screen opens.
        message.setSummary("2");
        MessageDao.getInstance(owner).update(message);
        // Only individual fields travel as extras; the PushMessage object itself is not passed.
        intent.putExtra("msg_id", message.getMessageId());
        intent.putExtra("title", message.getTitle());
        intent.putExtra("content", message.getContent());
        intent.putExtra("activity", message.getActivity());
        intent.putExtra("notificationActionType", message.getActionType());
        intent.putExtra("update_time", message.getUpdateTime());
        owner.startActivity(intent);
    }
}
