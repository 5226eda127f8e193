// Stand-in for AndroidX Activity's machine-renamed androidx.activity.result.d, which no release
// holds: the activity-result launcher a Stripe-internal observer belongs to. Named only for the
// dispatcher's cast.
package androidx.activity.result;

public abstract class d {
}
