/*
 * Maps each PreviewView.d constant's ordinal to a fixed case number from 1 to 6, so a switch on
 * the scale type can branch on plain ints. Each assignment sits in its own try block, so a
 * constant missing at run time leaves its slot at 0 instead of failing class setup.
 */
package androidx.camera.view.preview.transform;

import androidx.camera.view.PreviewView;

public final class c {
    /**
     * Sized to the enum's value count; any constant not assigned below reads as 0.
     */
    public static final int[] $SwitchMap$androidx$camera$view$PreviewView$d = new int[PreviewView.d.values().length];

    static {
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FILL_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FILL_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FILL_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FIT_START.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FIT_CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$view$PreviewView$d[PreviewView.d.FIT_END.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
