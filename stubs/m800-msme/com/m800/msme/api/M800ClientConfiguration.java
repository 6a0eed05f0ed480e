/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * the client's configuration: servers, account, logs and media settings. Without a media engine
 * none of them has an effect, so the configuration keeps none.
 */
package com.m800.msme.api;

public class M800ClientConfiguration {

    public void addResource(M800ClientResource resource) {
    }

    public void setCarrier(String carrier) {
    }

    public void setUsername(String username) {
    }

    public void setPassword(String password) {
    }

    public void setLogPath(String logPath) {
    }

    public void setLogsDestination(M800LogsDestination destination) {
    }

    public void setCaCertFile(String caCertFile) {
    }

    public void setIceSettings(String iceSettings) {
    }

    public void setAudioProcessingFeatures(String features) {
    }

    public void setSupportCallingWithoutRegistration(boolean support) {
    }

    public void setSupportSessionTimer(boolean support) {
    }

    public void setSupportedAnswerPushCallWithoutRegistration(boolean support) {
    }

    public void setSupportSendDTMFWithSIPInfo(boolean support) {
    }

    public void setSupportAutoRejectIncomingPushCallSinceBusy(boolean support) {
    }

    public void setTargetServerToMSS(boolean target) {
    }

    public void setEnabledICE(boolean enabled) {
    }

    public void setPacketLossThreshold(int threshold) {
    }

    /**
     * One server the engine may use.
     */
    public static class M800ClientResource {

        private String mHost;
        private int mPort;
        private String mProtocol;
        private String mType;
        private String mPriority;

        public String getHost() {
            return mHost;
        }

        public void setHost(String host) {
            mHost = host;
        }

        public int getPort() {
            return mPort;
        }

        public void setPort(int port) {
            mPort = port;
        }

        public String getProtocol() {
            return mProtocol;
        }

        public void setProtocol(String protocol) {
            mProtocol = protocol;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getPriority() {
            return mPriority;
        }

        public void setPriority(String priority) {
            mPriority = priority;
        }
    }
}
