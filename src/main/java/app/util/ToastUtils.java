/*
 * Shows toasts built from plain text, string resources, format strings or a custom view, in short
 * or long duration. Every public show method ends in showWithDuration, which cancels the previous
 * toast and builds a new one from the custom view if it is still reachable, or else from the text.
 * It then applies background, gravity and offsets before showing the toast. Styling and the custom
 * view live in static fields shared by all callers, so each setter affects every later toast. The
 * Async variants post the same work to the main thread; the others run on the caller's thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    /**
     * Bound to the main looper so the Async methods can be called from any thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Held weakly, so this class alone does not keep the view alive; once it is collected, toasts
     * fall back to text.
     */
    public static WeakReference<View> customView;
    
    /**
     * Sentinel meaning "not set" for backgroundColor and textColor; a colour equal to this value
     * is treated as unset and never applied.
     */
    public static final int NO_COLOR = 0x12000000;
    
    public static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static int xOffset;
    /**
     * 64 dp in pixels, rounded: density 2.0 gives 128.5, truncated to 128. Computed when the class
     * is initialised, so ContextUtils.getContext must already return a context by then.
     */
    public static int yOffset = (int) (ContextUtils.getContext().getResources().getDisplayMetrics().density * 64.0F + 0.5);

    public static int backgroundColor = NO_COLOR;
    /**
     * -1 means no drawable resource; any other value wins over backgroundColor.
     */
    public static int backgroundRes = -1;
    public static int textColor = NO_COLOR;

    /**
     * Last toast shown, kept so cancel can dismiss it and getToastView can return its view.
     */
    public static Toast toast;

    /**
     * Always throws, so the class is used only through its static members.
     */
    public ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void showShortResource(@StringRes int resId) {
        showResourceMessage(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortResourceFormat(@StringRes int resId, Object... args) {
        showResourceFormatMessage(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShort(@NonNull CharSequence message) {
        showWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showShortFormat(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * The resource is resolved when the posted runnable runs on the main thread, not at the time
     * of the call.
     */
    public static void showShortResourceAsync(@StringRes final int resId) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showResourceWithDuration(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShortResourceFormatAsync(@StringRes final int resId, final Object... args) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showResourceFormatWithDuration(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    public static void showShortAsync(@NonNull final CharSequence message) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showText(message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShortFormatAsync(final String format, final Object... args) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showFormatWithDuration(format, Toast.LENGTH_SHORT, args);
            }
        });
    }


    public static void showLongResource(@StringRes int resId) {
        showResourceMessage(resId, Toast.LENGTH_LONG);
    }

    public static void showLongResourceFormat(@StringRes int resId, Object... args) {
        showResourceFormatMessage(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLong(@NonNull CharSequence message) {
        showWithDuration(message, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_LONG, args);
    }

    public static void showLongResourceAsync(@StringRes final int resId) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showResourceWithDuration(resId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongResourceFormatAsync(@StringRes final int resId, final Object... args) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showResourceFormatWithDuration(resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void showLongAsync(@NonNull final CharSequence message) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showText(message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongFormatAsync(final String format, final Object... args) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showFormatWithDuration(format, Toast.LENGTH_LONG, args);
            }
        });
    }


    public static void showText(CharSequence message, int duration) {
        showWithDuration(message, duration);
    }

    public static void showResourceWithDuration(int resId, int duration) {
        showResourceMessage(resId, duration);
    }

    public static void showResourceFormatWithDuration(int resId, int duration, Object[] args) {
        showResourceFormatMessage(resId, duration, args);
    }

    public static void showFormatWithDuration(String format, int duration, Object[] args) {
        showFormatted(format, duration, args);
    }

    public static void cancel() {
        // Cleared after cancelling so a second call does nothing and getToastView stops returning
        // the old view.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Prefers the custom view while it is reachable, then the current toast's view; null when
     * neither exists.
     */
    public static View getToastView() {
        if (customView != null) {
            View view = customView.get();
            if (view != null) {
                return view;
            }
        }
        if (toast != null) {
            return toast.getView();
        }
        return null;
    }

    
    public static void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
    }
    
    public static void setBackgroundRes(@DrawableRes int bgRes) {
        backgroundRes = bgRes;
    }

    /**
     * Replaces all three values, including the default 64 dp yOffset.
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }
    
    public static void setTextColor(@ColorInt int color) {
        textColor = color;
    }
    
    public static void setViewFromLayout(@LayoutRes int layout) {
        // Inflated with no parent, so the root element's layout attributes in the XML are not
        // applied.
        LayoutInflater inflate = (LayoutInflater) ContextUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = new WeakReference<>(inflate.inflate(layout, null));
    }
    
    public static void setCustomView(View view) {
        // Passing null clears the custom view, so later calls show text toasts again.
        customView = view == null ? null : new WeakReference<>(view);
    }
    /**
     * @param resId resource id
     * @param duration show time
     */
    public static void showResourceMessage(@StringRes int resId, int duration) {
        // getText keeps styling but toString drops it, so only the plain text reaches the toast.
        showWithDuration(ContextUtils.getContext().getResources().getText(resId).toString(), duration);
    }

    /**
     * @param resId resource id
     * @param duration show time
     * @param args arguments (formatting params)
     */
    public static void showResourceFormatMessage(@StringRes int resId, int duration, Object... args) {
        // getString returns the unstyled pattern, formatted with the default locale; e.g. "%d
        // items" with 3 gives "3 items".
        showWithDuration(String.format(ContextUtils.getContext().getResources().getString(resId), args), duration);
    }

    /**
     * @param message message
     * @param duration show time
     */
    public static void showWithDuration(CharSequence message, int duration) {
        // Dismissing the previous toast first means a new message replaces the old one instead of
        // queueing behind it.
        cancel();
        boolean isCustomView = false;
        if (customView != null) {
            View view = customView.get();
            if (view != null) {
                isCustomView = true;
                // With a custom view the message and textColor are ignored; the view supplies all
                // content.
                toast = new Toast(ContextUtils.getContext());
                toast.setView(view);
                toast.setDuration(duration);
            }
        }
        if (!isCustomView) {
            if (textColor != NO_COLOR) {
                // The span covers the whole message, e.g. 0 to 5 for "Hello", so every character
                // takes textColor.
                SpannableString spannableString = new SpannableString(message);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                toast = Toast.makeText(ContextUtils.getContext(), spannableString, duration);
            } else {
                toast = Toast.makeText(ContextUtils.getContext(), message, duration);
            }
        }
        View toastView = toast.getView();
        // A resource background wins over backgroundColor; with neither set, the default
        // background stays. A text toast of an app targeting Android 11 or later has no view
        // to colour.
        if (toastView == null) {
            // no background
        } else if (backgroundRes != -1) {
            // background
            toastView.setBackgroundResource(backgroundRes);
        } else {
            if (backgroundColor != NO_COLOR) {
                toastView.setBackgroundColor(backgroundColor);
            }
        }
        // gravity
        toast.setGravity(gravity, xOffset, yOffset);
        // show
        toast.show();
    }

    public static void showFormatted(String format, int duration, Object... args) {
        // A mismatch between format and args throws from String.format before any toast is
        // cancelled or shown.
        showWithDuration(String.format(format, args), duration);
    }

    public static void showLayoutLong(@LayoutRes int layout) {
        // The layout stays stored as the custom view, so later text calls also show it and ignore
        // their message until setCustomView(null) is called. The empty string is used only if the
        // view is no longer reachable.
        setViewFromLayout(layout);
        showWithDuration("", Toast.LENGTH_LONG);
    }

    public static void showViewLong(@NonNull View view) {
        // The view remains the custom view for all later toasts until setCustomView(null) is
        // called.
        setCustomView(view);
        showWithDuration("", Toast.LENGTH_LONG);
    }

    public static void showLayoutLongAsync(@LayoutRes final int layout) {
        mainHandler.post(new Runnable() {
            public void run() {
                // Both steps run together on the main thread, so inflation also happens there.
                ToastUtils.setViewFromLayout(layout);
                showText("", Toast.LENGTH_LONG);
            }
        });
    }

    public static void showViewLongAsync(@NonNull final View view) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.setCustomView(view);
                showText("", Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLayoutShort(@LayoutRes int layout) {
        setViewFromLayout(layout);
        showWithDuration("", Toast.LENGTH_SHORT);
    }

    public static void showViewShort(@NonNull View view) {
        setCustomView(view);
        showWithDuration("", Toast.LENGTH_SHORT);
    }

    public static void showLayoutShortAsync(@LayoutRes final int layout) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.setViewFromLayout(layout);
                showText("", Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showViewShortAsync(@NonNull final View view) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtils.setCustomView(view);
                showText("", Toast.LENGTH_SHORT);
            }
        });
    }
}
