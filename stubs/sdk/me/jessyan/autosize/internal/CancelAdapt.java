/*
 * Stand-in for AndroidAutoSize's marker interface (not served): a screen that implements it is left
 * out of the density adaptation. This app does no adaptation, so the marker changes nothing.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
