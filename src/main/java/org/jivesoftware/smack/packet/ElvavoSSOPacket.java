package org.jivesoftware.smack.packet;

/**
 * Writes only the opening stream tag, with SSO and verify attributes, as its XML.
 */
public class ElvavoSSOPacket extends Packet {
    public enum SSOResult {
        success, auth_required, error, unknown
    }


    /**
     * Holds the stream id, which is set by setStreamId(String) and written as the id attribute.
     */
    private String streamId;

    /**
     * Defaults to "1.0.SSO" and is written as the version attribute unless it is set to null.
     */
    private String version = "1.0.SSO";
    private String appKey;
    private String token;
    private String status;
    private String result;
    private String language;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;

    @Override
    public CharSequence toXML() {
        return streamHeader();
    }

    /**
     * Attributes appear in this fixed order. Any null value is left out entirely, so an unset
     * field adds nothing to the tag.
     */
    public String streamHeader() {
        StringBuilder buff = new StringBuilder();
        buff.append("<stream:stream");

        a(buff, "xmlns", "jabber:client");
        a(buff, "xmlns:stream", "http://etherx.jabber.org/streams");
        a(buff, "xmlns:elvavo", "urn:elvavo");
        a(buff, "xmlns:sso", "urn:elvavo:sso");
        a(buff, "xmlns:verify", "urn:elvavo:verify");
        a(buff, "xml:lang", getLanguage());
        a(buff, "id", streamId);
        a(buff, "from", getFrom());
        a(buff, "to", getTo());
        a(buff, "elvavo:appkey", getAppKey());
        a(buff, "version", getVersion());
        a(buff, "sso:token", getToken());
        a(buff, "sso:result", getResult());
        // These verify attributes come from private getters i() through m(), which read fields g
        // through k.
        a(buff, "verify:capabilities", i());
        a(buff, "verify:expires", j());
        a(buff, "verify:capsig", k());
        a(buff, "verify:nonce", l());
        a(buff, "verify:sig", m());


        buff.append(">");
        return buff.toString();
    }

    private void a(StringBuilder buffer, String name, String value) {
        // An empty string is not skipped and still yields name="".
        if (value != null)
            buffer.append(" " + name + "=\"" + value + "\"");
    }

    /**
     * Reads the raw result set by setResult(String). "auth-required" uses a hyphen because enum
     * constants cannot contain one. Matching is case-sensitive, and null or any other string gives
     * unknown.
     */
    public SSOResult getSSOResult() {
        if (result != null)
            switch (result) {
                case "success":
                    return SSOResult.success;
                case "auth-required":
                    return SSOResult.auth_required;
                case "error":
                    return SSOResult.error;
                default:
                    break;
            }
        return SSOResult.unknown;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * @param appKey the appKey to set
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param streamId the streamId to set
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return the capabilities
     */
    private String i() {
        return g;
    }

    /**
     * @param capabilities the capabilities to set
     */
    public void g(String capabilities) {
        this.g = capabilities;
    }

    /**
     * @return the expires
     */
    private String j() {
        return h;
    }

    /**
     * @param expires the expires to set
     */
    public void h(String expires) {
        this.h = expires;
    }

    /**
     * @return the capsig
     */
    private String k() {
        return i;
    }

    /**
     * @param capsig the capsig to set
     */
    public void i(String capsig) {
        this.i = capsig;
    }

    /**
     * @return the nonce
     */
    private String l() {
        return j;
    }

    /**
     * @param nonce the nonce to set
     */
    public void j(String nonce) {
        this.j = nonce;
    }

    /**
     * @return the sig
     */
    private String m() {
        return k;
    }

    /**
     * @param sig the sig to set
     */
    public void k(String sig) {
        this.k = sig;
    }

    /**
     * Status is stored and read back by getStatus(), but streamHeader() never writes it into the tag.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
