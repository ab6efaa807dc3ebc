/*
 * Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: only the
 * calls this app makes. from(html).bind(tag).into(textView) shows the HTML through Android's own
 * Html.fromHtml; images are left out, so clear(tag) has nothing to free.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String mSource;

    private RichText(String source) {
        mSource = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText bind(Object tag) {
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void clear(Object tag) {
    }
}
