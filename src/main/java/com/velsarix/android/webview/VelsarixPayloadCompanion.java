/*
 * Returns the shared BridgeMessageSerializer instance as the serializer for BridgeMessage values.
 */
package com.velsarix.android.webview;

import kotlinx.serialization.KSerializer;

public final class VelsarixPayloadCompanion {
    public final KSerializer<BridgeMessage> serializer() {
        return BridgeMessageSerializer.INSTANCE;
    }
}
