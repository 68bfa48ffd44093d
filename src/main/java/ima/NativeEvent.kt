/*
 * Defines the command values ImaEventType maps page events onto, and PlayerContract, a type with
 * no members that the controllers' owning view implements.
 */
package ima

/**
 * The ad commands the page's external ad service sends to an ImaPlayerController.
 */
internal enum class NativeEvent {
    REQUESTADS, INITADS, STARTADS, STOPADS, RESIZE, PAUSE, RESUME, EXPAND, COLLAPSE, SKIP, SETAD_VOLUME, DESTROY
}

/**
 * Implemented by the player view that owns the IMA controllers; they hold it weakly as callbackRef.
 */
interface PlayerContract
