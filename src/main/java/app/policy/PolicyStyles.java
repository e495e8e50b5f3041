/*
 * Theme of the consent dialog.
 */
package app.policy;

import com.alneren.tzzy.R;

public final class PolicyStyles {
    public static final int POLICY_DIALOG = R.style.PolicyDialog;
}
