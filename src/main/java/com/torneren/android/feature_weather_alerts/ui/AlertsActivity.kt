/*
 * Shows the weather alerts for the tracker's active zip on an appbar screen with an adhesion ad.
 * onCreate binds the views and takes the title and ad tag from the extras that createIntent sets,
 * then starts fetchAlerts. Each fetch shows the spinner and runs the use case on the main
 * dispatcher. It then either rebuilds the alert rows or shows the message view, which doubles as a
 * retry button.
 */
package com.torneren.android.feature_weather_alerts.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.feature_weather_alerts.domain.GetWeatherAlerts
import com.torneren.android.feature_weather_alerts.domain.models.WeatherAlertsForLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The active weather alerts of the user's zip. */
class AlertsActivity : HTVMainAppbarActivity() {

  companion object {
    /**
     * These extra keys must match the ones onCreate reads; when an extra is absent, onCreate falls
     * back to a default.
     */
    fun createIntent(context: Context, title: String, adTag: String): Intent =
      Intent(context, AlertsActivity::class.java).putExtra("appBarTitle", title).putExtra("adTag", adTag)
  }

  override val appbarId = R.id.alertsAppbar
  override val actionbarTrayId: Int? = null
  override val mobileAdhesionAdContainerId = R.id.adFragContainer

  private val getWeatherAlerts: GetWeatherAlerts by inject()
  private val activeZipTracker: IActiveZipTracker by inject()

  private lateinit var alertsContainer: LinearLayout
  private lateinit var loadingView: ProgressBar
  private lateinit var messageView: TextView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_alerts)
    handleTopAndBottomInsets(requireViewById(android.R.id.content))
    alertsContainer = requireViewById(R.id.alertsContainer)
    loadingView = requireViewById(R.id.alertsLoadingView)
    messageView = requireViewById(R.id.alertsMessageView)
    // The title falls back to "Alerts" when the screen is started without createIntent.
    setupAppbar(false, true, intent.getStringExtra("appBarTitle") ?: "Alerts")
    val adTag = intent.getStringExtra("adTag") ?: "weather/alerts"
    // One ad tag fills path, section and sponsorship target alike; meta and dataType are assigned
    // before the adhesion ad is set up.
    meta = Meta(path = adTag, section = adTag, sponsorshipManagerTargetString = adTag, url = "weather/alerts")
    dataType = "channel"
    setupMobileAdhesionAd()
    // Tapping the error or no-alerts message starts a new fetch.
    messageView.setOnClickListener { fetchAlerts() }
    fetchAlerts()
  }

  private fun fetchAlerts() {
    // Read on each fetch, so a retry uses whichever zip is active at that moment.
    val zip = activeZipTracker.activeZip
    loadingView.visibility = View.VISIBLE
    messageView.visibility = View.GONE
    launch(Dispatchers.Main) {
      getWeatherAlerts.execute(zip)
        .onSuccess(::showAlerts)
        .onFailure { showMessage(getString(R.string.weather_alerts_error)) }
      // Runs after either branch, so the spinner hides whether the call succeeded or failed.
      loadingView.visibility = View.GONE
    }
  }

  private fun showAlerts(alerts: WeatherAlertsForLocation) {
    // Old rows are removed first, so a second fetch does not append duplicates.
    alertsContainer.removeAllViews()
    if (alerts.alerts.isEmpty()) {
      // An empty list shows the no-alerts message with the zip filled into the string.
      showMessage(getString(R.string.weather_alerts_none, alerts.zip))
      return
    }
    alerts.alerts.forEach { alert ->
      val row = layoutInflater.inflate(R.layout.alert_list_item, alertsContainer, false)
      row.requireViewById<TextView>(R.id.alertTitleTV).text = alert.title
      // Severity and expiry share one format string on the same line.
      row.requireViewById<TextView>(R.id.alertExpiresTV).text = getString(R.string.weather_alerts_expires, alert.severity, alert.expires)
      row.requireViewById<TextView>(R.id.alertDescriptionTV).text = alert.description
      alertsContainer.addView(row)
    }
  }

  private fun showMessage(message: String) {
    messageView.text = message
    messageView.visibility = View.VISIBLE
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's home button closes the screen, and the super call still runs.
    if (item.itemId == android.R.id.home) finish()
    return super.onOptionsItemSelected(item)
  }
}
