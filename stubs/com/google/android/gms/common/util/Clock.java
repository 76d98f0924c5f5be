package com.google.android.gms.common.util;

/** Stand-in for the Google Play services clock type that lI passes on. */
public interface Clock {
}
