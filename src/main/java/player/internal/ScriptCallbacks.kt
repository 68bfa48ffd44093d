/*
 * Gives one evaluation callback type, JsEvaluationCallback, a separate name for each call that
 * uses it.
 */
package player.internal

// The evaluation callbacks of ElementsPlayer's calls that return nothing: each flushes the
// player's console queue once its script has run.
internal typealias DisableAdsInBackgroundCallback = JsEvaluationCallback
/**
 * Aliases create no new type, so every name here is interchangeable, and a change to
 * JsEvaluationCallback changes all of them at once.
 */
internal typealias DisableAdvertisingCallback = JsEvaluationCallback
internal typealias EnableAdsInBackgroundCallback = JsEvaluationCallback
internal typealias EnableAdvertisingCallback = JsEvaluationCallback
internal typealias LoadExternalMediaCallback = JsEvaluationCallback
internal typealias NextVideoCallback = JsEvaluationCallback
internal typealias PrevVideoCallback = JsEvaluationCallback
internal typealias SetPlaylistDetailsCallback = JsEvaluationCallback
internal typealias SetSizeCallback = JsEvaluationCallback
internal typealias SetSubtitleCallback = JsEvaluationCallback
internal typealias SetSubtitleWithoutTrackCallback = JsEvaluationCallback
internal typealias SetVideoIndexCallback = JsEvaluationCallback
internal typealias SetVideoPositionCallback = JsEvaluationCallback
internal typealias ToggleFullScreenButtonCallback = JsEvaluationCallback
internal typealias ToggleFullScreenCallback = JsEvaluationCallback
internal typealias ToggleSubtitlesCallback = JsEvaluationCallback
internal typealias TrackCustomClickCallback = JsEvaluationCallback
internal typealias UpdateDynamicCuePointsCallback = JsEvaluationCallback
/**
 * An alias adds nothing at runtime; removing one only breaks source that spells that name.
 */
internal typealias UpdateJsQueryTargetingCallback = JsEvaluationCallback
