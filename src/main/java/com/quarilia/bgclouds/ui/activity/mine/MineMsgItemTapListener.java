/*
 * Item-tap handler for the message list that opens AtyMineMsgDetail. It reads the map at the
 * tapped position of owner.listData, builds a PushMessage from it, sets its summary to "2" and
 * saves it with MessageDao. It then starts the detail screen with the message's fields as extras.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.model.PushMessage;
import com.quarilia.bgclouds.util.MessageDao;

import java.util.Map;

/**
 * Implementation of {@link AdapterView.OnItemClickListener} interface for
 * handling tapping on the message items.
 * Opens the message details.
 */
final class MineMsgItemTapListener implements AdapterView.OnItemClickListener {

    final AtyMineMsgList owner;

    MineMsgItemTapListener(AtyMineMsgList owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(owner, AtyMineMsgDetail.class);
        // A new PushMessage is built on every tap, so later changes to it do not reach the map
        // held in listData.
        PushMessage message = new PushMessage(
                (Map)owner.listData.get(position));
        message.setSummary("2");
        // The save happens before the intent is built, so it completes even if starting the
        // activity fails.
        MessageDao.getInstance(owner).update(message);
        // Extra keys are plain strings, and the detail screen receives only these six values.
        intent.putExtra("msg_id", message.getMessageId());
        intent.putExtra("title", message.getTitle());
        intent.putExtra("content", message.getContent());
        intent.putExtra("activity", message.getActivity());
        intent.putExtra("notificationActionType", message.getActionType());
        intent.putExtra("update_time", message.getUpdateTime());
        owner.startActivity(intent);
    }
}
