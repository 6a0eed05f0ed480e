/*
 * Holds key-value store keys for the user's source network id, display name and language, and the
 * VoIP virtual prefix, which SDKCore.getPrefixOfJid reads.
 */
package com.m800.sdk.common;

import com.elvavo.database.KeyValueItem;

class PreferenceKeys {

    static class Keys {
        static final KeyValueItem networkIdKey = new KeyValueItem("com.elvavo.user.source.network.id");
        static final KeyValueItem  networkDisplayNameKey = new KeyValueItem( "com.elvavo.user.source.network.display.name");
        static final KeyValueItem  networkLanguageKey = new KeyValueItem( "com.elvavo.user.source.network.language");
        static final KeyValueItem voipVirtualPrefixKey = new KeyValueItem( "com.elvavo.service.voip.virtual.prefix");
    }

}
