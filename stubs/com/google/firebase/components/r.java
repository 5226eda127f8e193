// Stand-in for Firebase components' LazySet (com.google.firebase.components.r): a = the providers
// gathered so far, b = the set of their values once it has been built (null before).
package com.google.firebase.components;

import com.google.firebase.inject.b;
import java.util.HashSet;
import java.util.Set;

public class r<T> {
    public final Set<b<T>> a = new HashSet<>();
    public volatile Set<T> b;
}
