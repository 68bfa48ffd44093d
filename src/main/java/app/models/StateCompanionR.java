/*
 * Returns the shared StatePayloadR instance as the OutstreamSettingsSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class StateCompanionR {
  public final KSerializer<OutstreamSettingsSurrogate> serializer() {
    return StatePayloadR.INSTANCE;
  }
}
