/*
 * Every toast is a standard Toast whose view is replaced by a rounded, tinted horizontal layout
 * holding an optional icon and white text. The four named variants differ only in icon and colour
 * and all pass through custom, which does the building.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alneren.tzzy.R;

/**
 * The app's toasts: a plain variant and the info, success and warning variants, each a Toast
 * whose view shows the variant's icon on the variant's colour. The duration is handed to the
 * Toast as the caller passes it.
 */
public final class ToastUtil {
    /**
     * These colours are public and mutable, so changing one affects every toast built afterwards.
     */
    public static int textColor = Color.WHITE;
    public static int normalColor = Color.parseColor("#353A3E");
    public static int infoColor = Color.parseColor("#3F51B5");
    public static int successColor = Color.parseColor("#388E3C");
    public static int warningColor = Color.parseColor("#FFA900");

    private ToastUtil() {
    }

    public static Toast normal(Context context, CharSequence text, int duration) {
        // A null icon means the layout gets no ImageView and holds only the text.
        return custom(context, text, null, normalColor, duration);
    }

    public static Toast info(Context context, CharSequence text, int duration) {
        return custom(context, text, context.getDrawable(R.drawable.ic_info_outline_white_48dp), infoColor, duration);
    }

    public static Toast success(Context context, CharSequence text, int duration) {
        return custom(context, text, context.getDrawable(R.drawable.ic_check_white_48dp), successColor, duration);
    }

    public static Toast warning(Context context, CharSequence text, int duration) {
        return custom(context, text, context.getDrawable(R.drawable.ic_error_outline_white_48dp), warningColor, duration);
    }

    public static Toast custom(Context context, CharSequence text, Drawable icon, int tintColor, int duration) {
        // makeText supplies the duration; its own text view is discarded by the setView call
        // below, so the text is set again on the new TextView.
        Toast toast = Toast.makeText(context, text, duration);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding scales with density: 12dp, so at density 2 pad is 24px, giving 24px horizontal
        // and 12px vertical padding.
        int pad = (int) (12 * density);
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        // A radius of 24dp (48px at density 2) is large enough to round the ends of a single-line
        // toast into a pill shape.
        background.setCornerRadius(pad * 2);
        view.setBackground(background);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // The icon is a 24dp square with a 6dp gap (half of pad) before the text.
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = pad / 2;
            view.addView(iconView, params);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        // Without a unit, setTextSize takes scaled pixels, so 16 follows the user's font scale.
        textView.setTextSize(16);
        view.addView(textView);
        toast.setView(view);
        return toast;
    }
}
