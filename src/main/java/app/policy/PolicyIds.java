/*
 * Ids of the consent dialog's views (layout layout_rule).
 */
package app.policy;

import com.alneren.tzzy.R;

public final class PolicyIds {
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_text = R.id.tv_text;
}
