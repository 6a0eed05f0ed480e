package com.m800.sdk.common;

import com.elvavo.type.ElvavoError;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.channel.packet.ElvavoPacketError;

/**
 * Static helpers that turn packet errors and error codes into M800PacketError values. A null input
 * gives UNDEFINED rather than an exception.
 */
public class PacketErrorMapper {

    /**
     * Retrieve an error condition in an IQ error
     *
     * @param iq ElvavoIq
     * @return M800PacketError
     */
    public static M800PacketError getPacketError(ElvavoIq iq) {
        // An IQ that is null or has no error maps to UNDEFINED. Otherwise the error's condition
        // decides the result through fromCondition.
        return iq != null && iq.getError() != null ? M800PacketError.fromCondition(iq.getError().getCondition()) : M800PacketError
            .UNDEFINED;
    }

    /**
     * Retrieve the error description in an IQ error
     *
     * @param iq ElvavoIq
     * @return Error description
     */
    public static String getPacketErrorDescription(ElvavoIq iq) {
        // The same fallback as getPacketError applies, so the description is UNDEFINED's whenever
        // the IQ carries no error.
        return iq != null && iq.getError() != null ? iq.getError().getDescription() : M800PacketError.UNDEFINED.getDescription();
    }

    /**
     * Retrieve an error condition in an packet error
     *
     * @param elvavoPacket ElvavoPacketError
     * @return M800PacketError
     */
    public static M800PacketError getPacketError(ElvavoPacketError elvavoPacket) {
        return elvavoPacket != null ? M800PacketError.fromCondition(elvavoPacket.getCondition()) : M800PacketError.UNDEFINED;
    }

    /**
     * Retrieve the error description in an packet error
     *
     * @param elvavoPacket ElvavoPacketError
     * @return Error description
     */
    public static String getPacketErrorDescription(ElvavoPacketError elvavoPacket) {
        return elvavoPacket != null ? elvavoPacket.getDescription() : M800PacketError.UNDEFINED.getDescription();
    }

    /**
     * Translate a ElvavoError code to M800PacketError
     *
     * @param errorCode ElvavoError code
     * @return M800PacketError
     */
    public static M800PacketError fromErrorCode(int errorCode) {
        // A null result from fromCode is handled in fromElvavoError and becomes UNDEFINED.
        return PacketErrorMapper.fromElvavoError(ElvavoError.fromCode(errorCode));
    }

    private static M800PacketError fromElvavoError(ElvavoError elvavoError) {
        M800PacketError packetError;
        // Switching on a null enum throws NullPointerException, so null is checked first.
        if (elvavoError != null) {
            switch (elvavoError) {
                case NO_ERROR:
                    packetError = M800PacketError.NO_ERROR;
                    break;
                case NETWORK_NOT_AVAILABLE:
                    packetError = M800PacketError.NETWORK_NOT_AVAILABLE;
                    break;
                case SDK_TIMEOUT:
                    packetError = M800PacketError.SDK_TIMEOUT;
                    break;
                case NOT_CONNECTED_SERVER:
                    packetError = M800PacketError.NOT_CONNECTED_SERVER;
                    break;
                case BAD_REQUEST:
                    packetError = M800PacketError.BAD_REQUEST;
                    break;
                // Only the five values above map by name. Any other ElvavoError becomes UNDEFINED,
                // so a value added to both enums needs its own case here.
                default:
                    packetError = M800PacketError.UNDEFINED;
                    break;
            }
        } else {
            packetError = M800PacketError.UNDEFINED;
        }
        return packetError;
    }
}
