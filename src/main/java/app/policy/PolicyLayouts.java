/*
 * Layout of the consent dialog.
 */
package app.policy;

import com.alneren.tzzy.R;

public final class PolicyLayouts {
    public static final int layout_rule = R.layout.layout_rule;
}
