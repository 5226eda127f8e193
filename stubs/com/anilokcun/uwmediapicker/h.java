// Stand-in for UwMediaPicker under its renamed name com.anilokcun.uwmediapicker.h (Java, since a
// field, a nested enum and a method are all named a): a = host fragment, b = gallery mode,
// c = max selectable (null: no limit), d = grid columns, e = light status bar, f = image
// compression, h = compression max height, i = compress format, j = quality, k = destination
// path, l = cancel callback; a(callback) launches. Like UwMediaPicker.launch it hands back the
// paths in UwMediaPicker.testPickedPaths, which only tests set.
package com.anilokcun.uwmediapicker;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import com.anilokcun.uwmediapicker.model.g;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class h {
    public enum a { VideoGallery, ImageAndVideoGallery }

    public WeakReference<? extends Fragment> a;
    public a b;
    public Integer c;
    public int d = 3;
    public boolean e;
    public boolean f;
    public float h;
    public Bitmap.CompressFormat i = Bitmap.CompressFormat.JPEG;
    public int j = 100;
    public String k;
    public Function0<Unit> l;

    /**
     * Hands the test-supplied paths, cut to c, to the callback; an empty list runs the cancel
     * callback instead. Nothing happens when no paths are set or the host fragment is gone.
     */
    public void a(Function1<? super List<g>, Unit> onMediaSelected) {
        List<String> paths = UwMediaPicker.testPickedPaths;
        if (paths == null || a == null || a.get() == null) {
            return;
        }
        if (paths.isEmpty()) {
            if (l != null) {
                l.invoke();
            }
            return;
        }
        int count = c == null ? paths.size() : Math.min(c, paths.size());
        List<g> picked = new ArrayList<>();
        for (String path : paths.subList(0, count)) {
            picked.add(new g(path));
        }
        onMediaSelected.invoke(picked);
    }
}
