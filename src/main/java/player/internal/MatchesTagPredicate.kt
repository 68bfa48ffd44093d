/*
 * Predicate accepting an ImaPlayerController whose containerId equals the tag given at
 * construction.
 */
package player.internal

import ima.ImaPlayerController
import kotlin.jvm.internal.Lambda

internal class MatchesTagPredicate(
  private val expectedTag: String,
) : Lambda<Boolean>(1),
  (ImaPlayerController) -> Boolean {

  override fun invoke(controller: ImaPlayerController) = controller.containerId == expectedTag
}
