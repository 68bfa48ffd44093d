/*
 * Returns the shared StatePayloadS instance as the StatePayloadU serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class StateCompanionS {
  public final KSerializer<StatePayloadU> serializer() {
    return StatePayloadS.INSTANCE;
  }
}
