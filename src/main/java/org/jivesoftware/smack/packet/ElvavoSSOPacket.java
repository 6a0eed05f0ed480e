package org.jivesoftware.smack.packet;

/**
 * Writes only the opening stream tag, with SSO and verify attributes, as its XML.
 */
public class ElvavoSSOPacket extends Packet {
    public enum SSOResult {
        success, auth_required, error, unknown
    }


    /**
     * Holds the stream id, which is set by d(String) and written as the id attribute.
     */
    private String d;

    /**
     * Defaults to "1.0.SSO" and is written as the version attribute unless it is set to null.
     */
    private String a = "1.0.SSO";
    private String b;
    private String c;
    private String l;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;

    @Override
    public CharSequence toXML() {
        return a();
    }

    /**
     * Attributes appear in this fixed order. Any null value is left out entirely, so an unset
     * field adds nothing to the tag.
     */
    public String a() {
        StringBuilder buff = new StringBuilder();
        buff.append("<stream:stream");

        a(buff, "xmlns", "jabber:client");
        a(buff, "xmlns:stream", "http://etherx.jabber.org/streams");
        a(buff, "xmlns:elvavo", "urn:elvavo");
        a(buff, "xmlns:sso", "urn:elvavo:sso");
        a(buff, "xmlns:verify", "urn:elvavo:verify");
        a(buff, "xml:lang", g());
        a(buff, "id", d);
        a(buff, "from", getFrom());
        a(buff, "to", getTo());
        a(buff, "elvavo:appkey", d());
        a(buff, "version", c());
        a(buff, "sso:token", e());
        a(buff, "sso:result", f());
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
     * Reads field e, the raw result set by e(String). "auth-required" uses a hyphen because enum
     * constants cannot contain one. Matching is case-sensitive, and null or any other string gives
     * unknown.
     */
    public SSOResult b() {
        if (e != null)
            switch (e) {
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
    public String c() {
        return a;
    }

    /**
     * @param version the version to set
     */
    public void a(String version) {
        this.a = version;
    }

    /**
     * @return the appKey
     */
    public String d() {
        return b;
    }

    /**
     * @param appKey the appKey to set
     */
    public void b(String appKey) {
        this.b = appKey;
    }

    /**
     * @return the token
     */
    public String e() {
        return c;
    }

    /**
     * @param token the token to set
     */
    public void c(String token) {
        this.c = token;
    }

    /**
     * @param packetId the packetId to set
     */
    public void d(String packetId) {
        this.d = packetId;
    }

    /**
     * @return the result
     */
    public String f() {
        return e;
    }

    /**
     * @param result the result to set
     */
    public void e(String result) {
        this.e = result;
    }

    /**
     * @return the language
     */
    public String g() {
        return f;
    }

    /**
     * @param language the language to set
     */
    public void f(String language) {
        this.f = language;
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
     * Status is stored in field l and read back by h(), but a() never writes it into the tag.
     */
    public void l(String status) {
        this.l = status;
    }

    public String h() {
        return l;
    }
}
