/*
 * Holds the server's reply to a file-sharing allocation as a result IQ and turns it into an
 * allocate element in the file-sharing namespace. The URL, token and AWS-style values all go into
 * one string map inside a nested AllocationElement, and the server type is kept beside that map.
 * On serialisation the type becomes an attribute, and each map entry becomes a child element named
 * by its key. The server type must be set before any XML is built.
 */
package com.elvavo.channel.packet.filetransfer;

import android.util.Xml;

import com.google.common.collect.Maps;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.packet.IqPacket;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlSerializer;

public class FileAllocateResult extends IqPacket {

    /**
     * Holds the whole payload: the outer getters and setters only pass values on to this object.
     */
    private AllocationElement allocation = new AllocationElement();

    public FileAllocateResult() {
        setType(IQ.Type.RESULT);
    }

    @Override
    public String getChildElementXML() {
        // The child XML is just the allocate element, so what buildXml returns is what goes on the
        // wire.
        String prevXml = "";
        prevXml += allocation.buildXml();
        return prevXml;
    }

    public String getUrl() {
        return allocation.getUrl();
    }

    public void setUrl(final String url) {
        allocation.setUrl(url);
    }

    public String getToken() {
        return allocation.getToken();
    }

    public void setToken(final String token) {
        allocation.setToken(token);
    }

    public FileServerType getServerType() {
        return allocation.serverType;
    }

    public void setServerType(final FileServerType serverType) {
        allocation.serverType = serverType;
    }

    /**
     * FileServerType.valueOf throws on a null or unknown name. The catch then only logs it, and
     * any server type set earlier stays in place.
     */
    public void setServerTypeName(final String serverTypeName) {
        try {
            setServerType(FileServerType.valueOf(serverTypeName));
        } catch (Exception e) {
            ElvavoLogger.debug("ElvavoConnect", e.getMessage(), e);
        }
    }

    /**
     * The three AWS setters write into the same params map as url and token. Each one adds a child
     * element such as <aws-bucket-name>, and calling a setter again overwrites the value for that
     * key.
     */
    public void setAwsAccessKeyId(final String awsAccessKeyId) {
        allocation.params.put("aws-access-key-id", awsAccessKeyId);
    }

    public void setAwsSecretAccessKey(final String awsSecretAccessKey) {
        allocation.params.put("aws-secret-access-key", awsSecretAccessKey);
    }

    public void setAwsBucketName(final String awsBucketName) {
        allocation.params.put("aws-bucket-name", awsBucketName);
    }

    public static class AllocationElement implements PacketExtension {

        /**
         * Keys become element names and values become element text. A HashMap gives no fixed
         * order, so the children can come out in any order.
         */
        private Map<String, String> params = Maps.newHashMap();
        /**
         * Starts null. buildXml calls name() on it, so a type must be set first.
         */
        private FileServerType serverType = null;

        @Override
        public CharSequence toXML() {
            return buildXml();
        }

        @Override
        public String getElementName() {
            return "allocate";
        }

        @Override
        public String getNamespace() {
            return "urn:elvavo:filesharing";
        }

        public String buildXml() {

            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                xmlSerializer.setOutput(writer);
                xmlSerializer.startTag(getNamespace(), getElementName());
                // The type attribute carries the enum constant name, for example "mfs".
                xmlSerializer.attribute("", "type", serverType.name());

                for (String name : params.keySet()) {
                    String value = params.get(name);
                    xmlSerializer.startTag("", name);
                    xmlSerializer.text(value);
                    xmlSerializer.endTag("", name);
                }

                xmlSerializer.endTag(getNamespace(), getElementName());
                xmlSerializer.flush();
            } catch (IllegalArgumentException e) {
                ElvavoLogger.debug("ElvavoConnect", e.getMessage(), e);
            } catch (IllegalStateException e) {
                ElvavoLogger.debug("ElvavoConnect", e.getMessage(), e);
            } catch (IOException e) {
                ElvavoLogger.debug("ElvavoConnect", e.getMessage(), e);
            }

            return writer.toString();
        }

        public String getUrl() {
            return params.get("url");
        }

        public void setUrl(final String url) {
            params.put("url", url);
        }

        public String getToken() {
            return params.get("token");
        }

        public void setToken(final String token) {
            params.put("token", token);
        }
    }
}
