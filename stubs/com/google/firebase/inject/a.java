// Stand-in for Deferred under its short name (com.google.firebase.inject.a) and its handler a_2,
// whose b receives the provider. Java, so callers may hand it a nullable provider.
package com.google.firebase.inject;

public interface a {
    interface a_2<T> {
        void b(b<T> provider);
    }
}
