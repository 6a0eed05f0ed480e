/*
 * Builds a self-closing membership query in the group namespace. Its schema attribute comes from a
 * stored setting. The schema version is found on the first serialisation and kept for every later
 * one.
 */
package com.elvavo.channel.packet.groupchat;

import android.text.TextUtils;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.database.ElvavoDatabase;

public class MembershipRequest extends ElvavoIq {
	/**
	 * Stays null until getChildElementXML resolves it for the first time.
	 */
	private SchemaVersion schemaVersion = null;

	@Override
	public String getChildElementXML() {
        // An empty setting, or a value that is not an enum name, falls back to v1. For example
        // "v2" gives v2, and "v3" gives v1.
        if (schemaVersion == null) {
            String groupSchemaVersion = ElvavoDatabase.Settings.groupSchemaVersion.getValue();
            if (!TextUtils.isEmpty(groupSchemaVersion)) {
                try {
                    schemaVersion = SchemaVersion.valueOf(groupSchemaVersion);
                } catch (Exception e) {
                    schemaVersion = null;
                }
            }

            if (schemaVersion == null) {
                schemaVersion = SchemaVersion.v1;
            }
        }

		StringBuilder builder = new StringBuilder();
		builder.append("<").append("membership");
		// v1 is the default, so no schema attribute is written for it. Only v2 gives schema="v2".
		if (schemaVersion != SchemaVersion.v1) {
			builder.append(" schema=\"").append(schemaVersion.name())
                    .append("\"");
		}
        return builder.append(" xmlns=\"").append("urn:elvavo:group").append("\" />").toString();
	}
	
	public static enum SchemaVersion {
        v1, v2
	}
}
