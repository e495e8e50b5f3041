/*
 * The 《隐私政策》 link of the consent dialog: opens the privacy page in RuleActivity, as
 * FirstMainActivity.show_private does.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alneren.tzzy.RuleActivity;

public final class PrivacySpan extends ClickableSpan {
    public final Context context;

    public PrivacySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url", "file:////android_asset/privateRule.html");
        context.startActivity(intent);
    }
}
