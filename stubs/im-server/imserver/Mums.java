/*
 * Stand-in for the call SDK's IM service: its user management service (MUMS). A request is an IQ
 * whose <mums xmlns="urn:elvavo:mums" command="..."> element holds a JSON object; the result holds
 * the answer's JSON the same way. Every answer is computed from the server's state.
 */
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.packet.XmlElement;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Mums implements IMServer.IqHandler {

    static final String NAMESPACE = "urn:elvavo:mums";

    private final IMServer server;
    private final Random random = new Random();

    Mums(IMServer server) {
        this.server = server;
    }

    @Override
    public XmlElement handle(Session session, PacketReader.ReceivedIQ iq, XmlElement child) throws IMServer.StanzaError {
        String command = String.valueOf(child.getAttribute("command"));
        JsonObject request;
        try {
            request = child.getText() == null ? new JsonObject() : JsonParser.parseString(child.getText()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IMServer.StanzaError("bad-request", 400, "unreadable request");
        }
        IMServer.Account account = session.getAccount();
        if (account == null && !command.equals("signup")) {
            throw new IMServer.StanzaError("not-authorized", 401, "sign in first");
        }
        JsonObject answer = new JsonObject();
        switch (command) {
            case "signup": {
                String sourceNetworkId = string(request, "sourceNetworkId");
                if (sourceNetworkId == null || sourceNetworkId.isEmpty()) {
                    throw new IMServer.StanzaError("bad-request", 400, "no source network id");
                }
                IMServer.Account user = server.signup(sourceNetworkId, string(request, "displayName"));
                answer.addProperty("username", user.username);
                answer.addProperty("password", user.password);
                answer.addProperty("domain", server.getDomain());
                answer.addProperty("token", user.token);
                break;
            }
            case "deactivate":
                server.remove(account);
                break;
            case "pushtoken":
                account.pushToken = string(request, "token");
                account.pushType = string(request, "type");
                answer.addProperty("token", account.pushToken);
                answer.addProperty("type", account.pushType);
                break;
            case "validate": {
                String number = "+" + string(request, "countryCode") + string(request, "mobile");
                String requestId = UUID.randomUUID().toString();
                String code = String.valueOf(1000 + random.nextInt(9000));
                // The validation code is only printed to this server's console and is not kept,
                // whereas the real service sends it by SMS or IVR call as the request's type asks.
                System.out.println(("SMS".equals(string(request, "type")) ? "SMS to " : "IVR call to ")
                        + number + ": validation code " + code);
                answer.addProperty("validationRequestId", requestId);
                break;
            }
            case "identity.add": {
                String number = "+" + string(request, "countryCode") + string(request, "mobile");
                IMServer.Account owner = server.owner(number);
                if (owner != null && owner != account && !bool(request, "forceSet")) {
                    throw new IMServer.StanzaError("conflict", 409, number + " belongs to another user");
                }
                if (owner != null) {
                    owner.identities.remove(number);
                }
                account.identities.add(number);
                break;
            }
            case "identity.remove": {
                String number = "+" + string(request, "countryCode") + string(request, "mobile");
                if (!account.identities.remove(number)) {
                    throw new IMServer.StanzaError("item-not-found", 404, number + " is not the user's");
                }
                break;
            }
            case "allocation": {
                JsonArray allocations = new JsonArray();
                synchronized (server) {
                    for (Map.Entry<String, String[]> entry : server.allocations.entrySet()) {
                        JsonObject allocation = new JsonObject();
                        allocation.addProperty("type", entry.getKey().split("/")[0]);
                        allocation.addProperty("priority", entry.getKey().split("/")[1]);
                        allocation.addProperty("protocol", entry.getValue()[0]);
                        allocation.addProperty("host", entry.getValue()[1]);
                        allocation.addProperty("port", entry.getValue()[2]);
                        allocations.add(allocation);
                    }
                }
                answer.add("allocations", allocations);
                break;
            }
            case "credit":
                answer.addProperty("currentBalance", account.balance);
                answer.addProperty("currencyCode", account.currencyCode);
                answer.addProperty("creditExpirationTimestamp", account.creditExpiry);
                answer.addProperty("accountStatus", account.accountStatus);
                answer.addProperty("active", account.creditActive);
                answer.addProperty("rateTableVersion", server.rateTableVersion);
                break;
            case "ratetable": {
                JsonObject rates = new JsonObject();
                synchronized (server) {
                    for (Map.Entry<String, double[]> entry : server.rates.entrySet()) {
                        JsonObject rate = new JsonObject();
                        rate.addProperty("mobileRate", entry.getValue()[0]);
                        rate.addProperty("landRate", entry.getValue()[1]);
                        rate.addProperty("smsRate", entry.getValue()[2]);
                        rates.add(entry.getKey(), rate);
                    }
                    answer.addProperty("version", server.rateTableVersion);
                }
                answer.add("rates", rates);
                break;
            }
            default:
                throw new IMServer.StanzaError("feature-not-implemented", 501, "unknown command " + command);
        }
        return new XmlElement("mums", NAMESPACE).setAttribute("xmlns", NAMESPACE)
                .setAttribute("command", command).setText(answer.toString());
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
