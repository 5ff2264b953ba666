package com.WellaVik.mVaccine.b2b2c.util;

import java.util.List;

public interface BannerCallback {
    // 스레드가 동작한 후 setBannerImage를 하기 위해 콜백함수
    void onExeBannerDownloadAsyncTask(String key, String bannerUrl);
    void onExeBannerDownloadAsyncTask(String key, String[] bannerUrl);
    void onSetBannerImage(String key, List mainBtmBanners);
}
