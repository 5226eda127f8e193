// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// a2$b = the listener object of an a2 reader; this$0 is that reader.
package androidx.camera.core;

public final class a2$b {
    public final a2 this$0;

    public a2$b(a2 reader) {
        this.this$0 = reader;
    }
}
