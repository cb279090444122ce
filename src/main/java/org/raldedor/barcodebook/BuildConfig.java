package org.raldedor.barcodebook;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
