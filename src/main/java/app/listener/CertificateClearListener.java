/*
 * Exit dialog button for the certificate page that closes the dialog and empties the ad container
 * while the page stays open.
 */
package app.listener;

import android.view.View;

import com.alneren.tzzy.CertificateActivity;

// 证书页面清除广告监听器
public final class CertificateClearListener implements View.OnClickListener {
    public final CertificateActivity activity;

    public CertificateClearListener(CertificateActivity activity) {
        this.activity = activity;
    }

    // 关闭对话框并移除广告
    @Override
    public final void onClick(View v) {
        activity.exitDialog.dismiss();
        // Only the container's views are removed; the activity's ad fields are not touched here.
        activity.adContainer.removeAllViews();
    }
}
