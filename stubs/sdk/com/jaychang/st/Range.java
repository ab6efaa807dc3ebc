/*
 * Stand-in for the SimpleText library (com.jaychang.st), which no registry serves: the text range
 * handed to OnTextClickListener.
 */
package com.jaychang.st;

public class Range {

    public final int from;
    public final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
