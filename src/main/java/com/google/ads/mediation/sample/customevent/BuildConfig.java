package com.google.ads.mediation.sample.customevent;

public final class BuildConfig {
}
