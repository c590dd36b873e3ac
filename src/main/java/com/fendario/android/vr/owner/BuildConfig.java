package com.fendario.android.vr.owner;

public final class BuildConfig {
    public static final Boolean DEBUG_MODE = false;
}
