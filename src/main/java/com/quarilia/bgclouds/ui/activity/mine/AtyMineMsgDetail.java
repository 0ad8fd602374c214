/*
 * Shows one notification message's details, all read from the starting Intent's extras: its title,
 * content, arrival time, and an action type with its target text. The back button closes the
 * screen.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;

public class AtyMineMsgDetail extends AtyBase implements View.OnClickListener
{
    private TextView titleText;
    private ImageButton backButton;
    
    @Override
    protected final String getPageName()
    {
        return null;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ibtnBack:
            onBackPressed();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msginfo);

        // The screen expects the Intent to carry extras, and every field below is read from this
        // bundle by key.
        Bundle data = getIntent().getExtras();
        
        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText("消息详情");

        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(data.getString("title"));
        
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(data.getString("content"));

        TextView update_time = (TextView) findViewById(R.id.update_time);
        update_time.setText("到达时间：" + data.getString("update_time"));
        
        TextView activityType = (TextView) findViewById(R.id.activityType);
        TextView activityContent = (TextView) findViewById(R.id.activityContent);
        
        // Action types 1 and 3 set a label and hide the target text, and type 2 sets the URL label
        // with the text visible. Any other value, including a missing key read as 0, keeps the
        // layout's label and leaves the text visible.
        if (data.getInt("notificationActionType", 0) == 1)
        {
            activityType.setText("特定页面：");
            activityContent.setVisibility(View.GONE);
        }
        else if (data.getInt("notificationActionType", 0) == 2)
            activityType.setText(" URL：");
        else if (data.getInt("notificationActionType", 0) == 3)
        {
            activityType.setText("Intent:");
            activityContent.setVisibility(View.GONE);
        }
        // The target text is set in every case, even when its view was hidden above.
        activityContent.setText(data.getString("activity"));
    }
}
