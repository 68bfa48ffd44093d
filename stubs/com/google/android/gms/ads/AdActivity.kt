// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), whose public API no registry serves: the full-screen ad activity, never started since no ads load.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
