package com.velsarix.android.activities

/**
 * Listener PNPermissionActivity hands a permission answer to (see WrappedActivity).
 */
abstract class ActivityBase
