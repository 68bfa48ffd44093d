/*
 * Returns the shared RecordSerializer instance as the RecordItem serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class RecordCompanion {
  public final KSerializer<RecordItem> serializer() {
    return RecordSerializer.INSTANCE;
  }
}
