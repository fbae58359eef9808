package com.renrato.gosell;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrato.shop363";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 6601;
  public static final String VERSION_NAME = "3.6.0";
  public static final String API_DEVELOPMENT = "https://api.shop-backend.example/";
  public static final String BEECOW_FIREBASE_DATABASE_API_KEY = "QUj7XWY0BUaMD8p3TIurd7y0ZZQoDHHcGiPycbO2vvbBJgQ0UeHb";
  public static final String BEECOW_FIREBASE_DATABASE_MOBILE_SDK_APP_ID = "MToxMTI0OTEwMDg1NzI6YW5kcm9pZDpiZDZkZjgzNzk1N2M2NTVm";
  public static final String BEECOW_FIREBASE_DATABASE_URL = "aHR0cHM6Ly9iZWVjb3ctcHJvZC5maXJlYmFzZWlvLmNvbS8=";
  public static final String FIREBASE_URL = "gs://storage-prod.example";
  public static final String GOOGLE_ANALYTIC_TRACKING_ID = "UA-000000000-0";
  public static final String GOSEL_TAIL_DOMAIN = ".storefront.example";
  public static final String LIVE_STREAM_DOMAIN = "https://www.live-shop.example";
  public static final boolean PRODUCTION = true;
  public static final String SHARE_LIVESTREAM_DOMAIN = "https://www.live-shop.example";
  public static final String WEBSITE_MAIN_DOMAIN = "https://www.main-shop.example";
}
