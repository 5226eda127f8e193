// Stand-in for Firebase components' OptionalProvider (com.google.firebase.components.u): a = the
// handler waiting for the provider, b = the provider once given, d = the empty provider it starts
// with. Java, so the fields take null as the callers write them.
package com.google.firebase.components;

import com.google.firebase.inject.a;
import com.google.firebase.inject.b;

public class u<T> {
    public static final b<Object> d = () -> null;

    public a.a_2<T> a;
    public volatile b<T> b;

    public u(a.a_2<T> handler, b<T> provider) {
        this.a = handler;
        this.b = provider;
    }
}
