package app.toast;

import com.alneren.tzzy.R;

/** Drawable ids of the toast icons, one per variant. */
public final class ToastIcons {
    public static final int ic_info_outline_white_48dp = R.drawable.ic_info_outline_white_48dp;
    public static final int ic_check_white_48dp = R.drawable.ic_check_white_48dp;
    public static final int ic_error_outline_white_48dp = R.drawable.ic_error_outline_white_48dp;

    private ToastIcons() {
    }
}
