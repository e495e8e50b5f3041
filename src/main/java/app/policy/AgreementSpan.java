/*
 * The 《用户协议》 link of the consent dialog: opens the user agreement page in RuleActivity.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alneren.tzzy.RuleActivity;

public final class AgreementSpan extends ClickableSpan {
    public final Context context;

    public AgreementSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("privateRule", false);
        intent.putExtra("url", "file:///android_asset/agreement.html");
        context.startActivity(intent);
    }
}
