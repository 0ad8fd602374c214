/*
 * Stand-in for ShareSDK's one-key share panel, an outside service that can't be had here. The
 * panel lists the app's own entries (icon and label) and a share entry that hands the text, as
 * the caller wrote it, and the image to the system's share chooser.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private final List<Object[]> entries = new ArrayList<Object[]>();
    private String title;
    private String text;
    private String imagePath;
    private Dialog dialog;

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        entries.add(new Object[] { logo, label, listener });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This setter and the other empty ones below drop their argument in this stub. ShareSDK's
     * OnekeyShare keeps each of them as a share parameter, so here only the title, text and image
     * path reach the chooser.
     */
    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setNotification(int icon, String title) {
    }

    public void setAddress(String address) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setFilePath(String filePath) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setInstallUrl(String installUrl) {
    }

    public void setExecuteUrl(String executeUrl) {
    }

    /**
     * setSilent and setDialogMode change nothing here. In ShareSDK they decide whether and how the
     * edit page is shown, and this panel has no edit page.
     */
    public void setSilent(boolean silent) {
    }

    public void setShareFromQQAuthSupport(boolean support) {
    }

    public void setDialogMode() {
    }

    public void setEditPageBackground(View background) {
    }

    /** Opens the panel. */
    public void show(final Context context) {
        dialog = new Dialog(context);
        dialog.setTitle("分享");
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Object[] entry : entries) {
            TextView item = entry(context, (String) entry[1]);
            BitmapDrawable icon = new BitmapDrawable(context.getResources(), (Bitmap) entry[0]);
            icon.setBounds(0, 0, 48, 48);
            item.setCompoundDrawables(icon, null, null, null);
            item.setOnClickListener((View.OnClickListener) entry[2]);
            list.addView(item);
        }
        TextView share = entry(context, "分享给朋友");
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, text);
                if (imagePath != null && new File(imagePath).isFile()) {
                    send.setType("image/*");
                    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                }
                context.startActivity(Intent.createChooser(send, "分享"));
                finish();
            }
        });
        list.addView(share);
        dialog.setContentView(list);
        dialog.show();
    }

    /** Closes the panel. */
    public void finish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static TextView entry(Context context, String label) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextSize(16);
        item.setPadding(32, 24, 32, 24);
        item.setCompoundDrawablePadding(16);
        return item;
    }
}
