package com.m800.sdk.common;

import com.elvavo.database.SettingKey;

/**
 * Setting keys for stored values. voipVirtualPrefixKey backs SDKCore.getPrefixOfJid.
 */
class PreferenceKeys {

    static class Keys {
        static final SettingKey networkIdKey = new SettingKey("com.elvavo.user.source.network.id");
        static final SettingKey  networkDisplayNameKey = new SettingKey( "com.elvavo.user.source.network.display.name");
        static final SettingKey  networkLanguageKey = new SettingKey( "com.elvavo.user.source.network.language");
        static final SettingKey voipVirtualPrefixKey = new SettingKey( "com.elvavo.service.voip.virtual.prefix");
    }

}
