package com.google.android.gms.common.util;

/** Stand-in for the Google Play services clock type (obfuscated name e) that lI passes on. */
public interface e {
}
