/*
 * Returns the shared RecordPayloadD instance as the ResultRecordF serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class RecordCompanionE {
  public final KSerializer<ResultRecordF> serializer() {
    return RecordPayloadD.INSTANCE;
  }
}
