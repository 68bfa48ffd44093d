/*
 * Returns the shared ResultPayload instance as the HeaderPayload serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class ResultCompanion {
  public final KSerializer<HeaderPayload> serializer() {
    return ResultPayload.INSTANCE;
  }
}
