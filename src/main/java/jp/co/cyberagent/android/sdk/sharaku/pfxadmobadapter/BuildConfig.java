package jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter";
  public static final String BUILD_TYPE = "release";

  public static final String ADAPTER_VERSION = "4.4.0.0";
}
