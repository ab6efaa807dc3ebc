/*
 * Stand-in for the SimpleText library (com.jaychang.st), which no registry serves: only the calls
 * this app makes. from(text) takes the whole text, first(part) selects where a part of it first
 * occurs, and the calls after it style that part until the next first(). Colours are resource ids,
 * resolved with the application's resources.
 */
package com.jaychang.st;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class SimpleText extends SpannableString {

    /** The selected part; null when first() did not find it, and then styling does nothing. */
    private Range range;
    /** Colours and underline of the selected part, for its click span; 0 = not set. */
    private int textColor;
    private int pressedTextColor;
    private boolean underline;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    public SimpleText first(String part) {
        int start = toString().indexOf(part);
        range = start < 0 ? null : new Range(start, start + part.length());
        textColor = 0;
        pressedTextColor = 0;
        underline = false;
        return this;
    }

    public SimpleText textColor(@ColorRes int colorRes) {
        textColor = color(colorRes);
        return span(new ForegroundColorSpan(textColor));
    }

    /** The colour of the part while a finger is on it; takes effect with onClick. */
    public SimpleText pressedTextColor(@ColorRes int colorRes) {
        pressedTextColor = color(colorRes);
        return this;
    }

    public SimpleText size(int sp) {
        return span(new AbsoluteSizeSpan(sp, true));
    }

    /** A background colour; the corners stay square in this stand-in, radius is not drawn. */
    public SimpleText background(@ColorRes int colorRes, int radius) {
        return span(new BackgroundColorSpan(color(colorRes)));
    }

    public SimpleText underline() {
        underline = true;
        return span(new UnderlineSpan());
    }

    /** Makes the part clickable in textView, which gets a movement method that delivers the clicks. */
    public SimpleText onClick(TextView textView, OnTextClickListener listener) {
        if (range != null) {
            span(new LinkSpan(range, textColor, pressedTextColor, underline, listener));
        }
        textView.setMovementMethod(PressedLinkMovementMethod.INSTANCE);
        textView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    private SimpleText span(Object span) {
        if (range != null) {
            setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    private static int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(application(), colorRes);
    }

    /** The running application, as the framework knows it; from() is given no context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class LinkSpan extends ClickableSpan {
        private final Range range;
        private final int textColor;
        private final int pressedTextColor;
        private final boolean underline;
        private final OnTextClickListener listener;
        boolean pressed;

        LinkSpan(Range range, int textColor, int pressedTextColor, boolean underline, OnTextClickListener listener) {
            this.range = range;
            this.textColor = textColor;
            this.pressedTextColor = pressedTextColor;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            CharSequence text = ((TextView) widget).getText();
            listener.onClicked(text.subSequence(range.from, range.to), range, null);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (pressed && pressedTextColor != 0) {
                ds.setColor(pressedTextColor);
            } else if (textColor != 0) {
                ds.setColor(textColor);
            } else {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText(underline);
        }
    }

    /** LinkMovementMethod that also marks the link under the finger as pressed. */
    private static final class PressedLinkMovementMethod extends LinkMovementMethod {
        static final PressedLinkMovementMethod INSTANCE = new PressedLinkMovementMethod();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            Layout layout = widget.getLayout();
            if (layout != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL)) {
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                for (LinkSpan span : buffer.getSpans(0, buffer.length(), LinkSpan.class)) {
                    span.pressed = action == MotionEvent.ACTION_DOWN
                            && buffer.getSpanStart(span) <= offset && offset < buffer.getSpanEnd(span);
                }
                widget.invalidate();
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
