/*
 * Returns the shared StateRecordR instance as the GDPRInfo serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class StateCompanionU {
  public final KSerializer<GDPRInfo> serializer() {
    return StateRecordR.INSTANCE;
  }
}
