/*
 * Returns the shared ResultPayloadE instance as the ResultPayloadH serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ResultCompanionG {
  public final KSerializer<ResultPayloadH> serializer() {
    return ResultPayloadE.INSTANCE;
  }
}
