/*
 * Returns the shared RecordPayloadE instance as the ResultPayloadG serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ResultCompanionF {
  public final KSerializer<ResultPayloadG> serializer() {
    return RecordPayloadE.INSTANCE;
  }
}
