/*
 * Converts between a UserProfile and a profile packet extension. Each attribute becomes an
 * attribute element whose name is an XML attribute and whose value is the element text. The static
 * parse reads that same shape back into a new packet.
 */
package com.elvavo.channel.packet.profile;

import android.util.Xml;

import com.elvavo.ElvavoLogger;
import com.elvavo.type.UserProfile;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserProfilePacket implements PacketExtension {

	/**
	 * The no-argument constructor fills this with an empty profile so that parse can add
	 * attributes to it.
	 */
	UserProfile profile = null;

	@Override
	public CharSequence toXML() {
		return buildXml();
	}

	public UserProfilePacket() {
		this.profile = new UserProfile();
	}

	public UserProfilePacket(UserProfile profile) {
		this.profile = profile;
	}

	@Override
	public String getElementName() {
		return "profile";
	}

	@Override
	public String getNamespace() {
		return "urn:elvavo:user:profile";
	}

	public UserProfile getProfile() {
		return profile;
	}

	public String buildXml() {

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag(getNamespace(), getElementName());

			for (String name : profile.getAttributeNames()) {

				String value = profile.getAttribute(name);
				// Attributes with a null value are left out. An attribute with an empty string is
				// still written.
				if (value != null) {
					xmlSerializer.startTag("", "attribute");
					xmlSerializer.attribute("", "name", name);
					xmlSerializer.text(value);
					xmlSerializer.endTag("", "attribute");
				}
			}

			xmlSerializer.endTag(getNamespace(), getElementName());
			xmlSerializer.flush();
		} catch (Exception ex) {
			ElvavoLogger.debug("ElvavoConnect", ex.getMessage(), ex);
		}

		return writer.toString();
	}

	/**
	 * The parser must be on the start tag of profile. A packet is returned once the matching end
	 * tag or the end of the document is reached.
	 */
	public static UserProfilePacket parse(XmlPullParser parser)
	        throws XmlPullParserException, IOException {

		String name = parser.getName();
		if("profile".equals(name)) {
			UserProfilePacket profilePacket = new UserProfilePacket();

			while(true) {

				if (parser.getEventType() == XmlPullParser.START_TAG &&
				        "attribute".equals(parser.getName())) {
					String attributeName = parser.getAttributeValue("", "name");
					// nextText leaves the parser on the attribute's end tag, so the end-of-profile
					// check below sees "attribute" and moves on.
					String attributeText = parser.nextText();
					profilePacket.profile.setAttribute(attributeName, attributeText);
				}

				int pullEvent = parser.getEventType();
				if (pullEvent == XmlPullParser.END_TAG) {
					// The closing tag is matched without regard to case, but the opening tag check
					// above is case-sensitive.
					if ("profile".equalsIgnoreCase(parser.getName())) {
						break;
					}
				}
				else if (pullEvent == XmlPullParser.END_DOCUMENT) {
					break;
				}
				
				parser.next();
			}

			return profilePacket;
		}
		else {
			// Any other opening tag is logged, and the method returns null.
			ElvavoLogger.error("Cannot parser tag:" + name);
		}
		return null;
	}
}
