/*
 * Sends an app-defined IQ request over the connection's packet channel and reports the outcome to
 * a callback through AppUtils.post. sendCustomRequest validates the request, builds a
 * CustomRequestPacket and hands it to the channel together with a CustomRequestCallback. A failure
 * found before or at send time is posted to callback.onError. On success nothing is posted yet;
 * the server's reply later reaches the inner listener, which posts either a CustomResponseImpl or
 * a mapped error. The only state is the lazily created singleton.
 */
package com.m800.sdk.custom.impl;

import android.text.TextUtils;

import com.m800.sdk.common.M800PacketError;
import com.m800.sdk.common.PacketErrorMapper;
import com.m800.sdk.custom.IM800CustomCallback;
import com.m800.sdk.custom.IM800CustomRequest;
import com.m800.sdk.custom.IM800CustomRequestManager;
import com.m800.sdk.custom.IM800CustomResponse;
import com.elvavo.Logger;
import com.elvavo.channel.PacketChannel;
import com.elvavo.channel.packet.CustomRequestPacket;
import com.elvavo.channel.packet.CustomResponsePacket;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.connect.impl.ConnectionManager;
import com.elvavo.connect.object.IqResponseListener;
import com.elvavo.type.ElvavoError;
import com.elvavo.utils.AppUtils;

import org.jivesoftware.smack.packet.IQ;

public class CustomRequestManagerImpl implements IM800CustomRequestManager {
    private static final String logTag = CustomRequestManagerImpl.class.getSimpleName();
    private static IM800CustomRequestManager instance;

    /**
     * Creates the single instance on first use; the constructor is private, so this is the only
     * way to get one.
     */
    public static IM800CustomRequestManager getInstance() {
        if (instance == null) {
            instance = new CustomRequestManagerImpl();
        }
        return instance;
    }

    private CustomRequestManagerImpl() {
    }

    @Override
    public void sendCustomRequest(IM800CustomRequest request,
                                  final IM800CustomCallback callback) {
        // Every branch below assigns this; NO_ERROR means the packet went out and the result will
        // arrive through CustomRequestCallback.
        M800PacketError error;

        //Verify data
        if (isValidRequest(request)) {
            ConnectionManager connection = null;

            // Any exception from getInstance is swallowed and treated like a missing connection,
            // which ends in NOT_CONNECTED_SERVER.
            try {
                connection = ConnectionManager.getInstance();
            } catch (Exception e) {
            }

            if (connection != null) {
                PacketChannel channel = connection.getChannel();

                if (channel != null) {
                    int errorCode = channel.sendIq(buildPacket(request), new CustomRequestCallback(callback));

                    // A zero-error code means success; any other code is translated into the
                    // public error type by PacketErrorMapper.
                    if (errorCode == ElvavoError.NO_ERROR.code()) {
                        error = M800PacketError.NO_ERROR;
                    } else {
                        error = PacketErrorMapper.fromErrorCode(errorCode);
                    }
                } else {
                    error = M800PacketError.NOT_CONNECTED_SERVER;
                }
            } else {
                error = M800PacketError.NOT_CONNECTED_SERVER;
            }
        } else {
            error = M800PacketError.BAD_REQUEST;
        }

        // Only failures are reported from here, and with a null callback they are dropped; success
        // waits for the server's reply instead.
        if (callback != null && error != M800PacketError.NO_ERROR) {
            // Copied into a final local because the anonymous Runnable can only capture final
            // variables.
            final M800PacketError errorToReport = error;
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorToReport.code(), errorToReport.getDescription());
                }
            });
        }
    }

    /**
     * The request must not be null; it is valid only when target and type are non-empty and the
     * type string maps to a non-null IQ.Type, otherwise BAD_REQUEST is reported.
     */
    private boolean isValidRequest(IM800CustomRequest request) {
        return !TextUtils.isEmpty(request.getTo())
                && !TextUtils.isEmpty(request.getType())
                && IQ.Type.fromString(request.getType()) != null;
    }

    private IqPacket buildPacket(IM800CustomRequest request) {
        CustomRequestPacket packet = new CustomRequestPacket();
        packet.setTo(request.getTo());
        // Parsed a second time here; isValidRequest has already confirmed the type yields a value.
        packet.setType(IQ.Type.fromString(request.getType()));
        packet.setChildElementAttributes(request.getAttributes());

        return packet;
    }

    private IM800CustomResponse toCustomResponse(CustomResponsePacket customResponsePacket) {
        return new CustomResponseImpl(customResponsePacket);
    }

    /**
     * Adapts the channel's IQ listener to the public callback; one instance is created per request
     * and holds that request's callback.
     */
    private class CustomRequestCallback implements IqResponseListener {
        private IM800CustomCallback callback;

        public CustomRequestCallback(IM800CustomCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String id, final IqPacket packet) {
            if (callback != null) {
                // A reply of any other packet class is only logged, so the callback then gets
                // neither onResponse nor onError.
                if (packet instanceof CustomResponsePacket) {
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(toCustomResponse((CustomResponsePacket) packet));
                        }
                    });
                } else {
                    Logger.error(logTag, "Not instance of custom response!");
                }
            }
        }

        @Override
        public void onError(final IqPacket packet) {
            if (callback != null) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the code and the description are derived from the error packet by
                        // PacketErrorMapper.
                        callback.onError(PacketErrorMapper.getPacketError(packet).code(),
                                PacketErrorMapper.getPacketErrorDescription(packet));
                    }
                });
            }
        }
    }
}
