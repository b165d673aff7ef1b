package com.fh.ly.bean;

/**
 * The app version the server offers and where to download it.
 */
public class Version extends BaseBean {
    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean {
        /**
         * Both fields come from the nested version object of the reply.
         */
        private String appVersion;
        private String appUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
