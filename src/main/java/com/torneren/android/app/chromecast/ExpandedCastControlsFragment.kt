/*
 * Shows full-screen controls for media playing on a Cast device and lets the Cast framework's
 * UIMediaController keep the bound views in step with the remote player. Lifecycle order matters
 * here: onCreate finishes the host activity when there is no current Cast session, onCreateView
 * inflates the binding and creates the controller with its listener, onViewCreated binds the
 * image, seekbar and button views, and onActivityCreated fills in the subtitle and toolbar title.
 * The inner listener reacts to remote events after that, and onDestroy detaches it and disposes
 * the controller.
 */
package com.torneren.android.app.chromecast

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.torneren.android.app.application.HTVFragment
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import torneren.android.feature_common.R
import torneren.android.feature_common.databinding.FragmentCastExpandedControlsBinding
import timber.log.Timber

@Suppress("UNUSED_DESTRUCTURED_PARAMETER_ENTRY")
internal class ExpandedCastControlsFragment : HTVFragment() {
  
  private var _binding: FragmentCastExpandedControlsBinding? = null
  /**
   * Non-null view of _binding, usable only between onCreateView and onDestroyView; reading it
   * outside that window throws because of the !! assertion.
   */
  private val binding get() = _binding!!
  
  /**
   * One listener per fragment instance, attached in onCreateView and cleared in onDestroy.
   */
  private val mPostRemoteMediaClientListener = RemoteMediaClientListener()
  
  /**
   * Assigned in onCreateView; the setUp methods and onDestroy rely on that having run first.
   */
  private lateinit var mUIMediaController: UIMediaController
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    val castContext = CastContext.getSharedInstance(requireContext())
    val castSession = castContext.sessionManager.currentCastSession
    // With no active session there is nothing to control, so the host activity is asked to finish.
    if (castSession == null) {
      activity?.finish()
    }
  }
  
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = FragmentCastExpandedControlsBinding.inflate(inflater, container, false)
    // Bound to the activity; every bind call below hands a view to this controller, which then
    // updates it as remote status changes.
    mUIMediaController = UIMediaController(requireActivity())
    mUIMediaController.setPostRemoteMediaClientListener(mPostRemoteMediaClientListener)
    
    return binding.root
  }
  
  
  /**
   * Runs after onCreateView, so both binding and mUIMediaController are ready for the bind calls.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setUpBackgroundImage()
    setUpSeekbarControls()
    setUpTransportControls()
  }
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    
    updateSubtitle()
    updateToolbarTitle()
  }
  
  override fun onDestroyView() {
    _binding = null
    super.onDestroyView()
  }
  
  override fun onDestroy() {
    // The listener is cleared before dispose so no callback reaches this fragment during teardown.
    mUIMediaController.setPostRemoteMediaClientListener(null)
    mUIMediaController.dispose()
    super.onDestroy()
  }
  
  private fun setUpBackgroundImage() {
    // The gradient drawable is passed as the placeholder shown until the current item's image is
    // loaded.
    mUIMediaController.bindImageViewToImageOfCurrentItem(
        binding.expandedControlsBgIV,
        -1,
        R.drawable.bg_gallery_gradient
    )
    mUIMediaController.bindViewToLoadingIndicator(
        binding.expandedControlsLoadingBar
    )
  }
  
  private fun setUpSeekbarControls() {
    
    mUIMediaController.bindTextViewToStreamPosition(
        binding.expandedControlsCurrentTimeTV,
        true
    )
    mUIMediaController.bindTextViewToStreamDuration(binding.expandedControlsDurationTV)
    
    // Seek bar
    mUIMediaController.bindSeekBar(binding.expandedControlsSeekbar)
  }
  
  private fun setUpTransportControls() {
    
    // getDrawable returns a nullable value, so a missing drawable resource fails here with a
    // NullPointerException.
    val pauseButtonDrawable: Drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.vector_pause_circle)!!
    val playButtonDrawable: Drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.vector_play_circle)!!
    val stopButtonDrawable: Drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.vector_stop_circle)!!
    
    // No separate loading indicator is given, and false keeps the button visible while the player
    // is loading.
    mUIMediaController.bindImageViewToPlayPauseToggle(
        binding.expandedControlsPlayPauseBt,
        playButtonDrawable,
        pauseButtonDrawable,
        stopButtonDrawable,
        null, /* loadingIndicator */
        false /* hideViewWhenLoading */
    )
    
    mUIMediaController.bindViewToClosedCaption(binding.expandedControlsCCBt)
    
    // Skip amounts are in milliseconds: 30000L moves playback 30 seconds back here and 30 seconds
    // forward below.
    mUIMediaController.bindViewToRewind(
        binding.expandedControlsRewindBt,
        30000L
    )
    mUIMediaController.bindViewToForward(
        binding.expandedControlsForwardBt,
        30000L
    )
    
    // INVISIBLE hides the volume button but keeps its space in the layout, unlike GONE.
    binding.expandedControlsVolumeBt.visibility = View.INVISIBLE
  }
  
  /**
   * Walks remote client, media info, metadata and then the title, and returns quietly at the first
   * missing step. The cast to AppCompatActivity requires the host to be one, and the title is set
   * only when it has a support action bar.
   */
  private fun updateToolbarTitle() {
    val context: Context? = context
    
    val remoteMediaClient: RemoteMediaClient? = context?.let { ChromecastUtils.getRemoteMediaClient(it) }
    if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
      return
    }
    val mediaInfo: MediaInfo? = remoteMediaClient.mediaInfo
    
    if (mediaInfo != null) {
      val metadata: MediaMetadata? = mediaInfo.metadata
      
      if (metadata != null) {
        val title: String? = metadata.getString(MediaMetadata.KEY_TITLE)
        
        if (title != null) {
          val activity = activity as AppCompatActivity
          val supportActionBar = activity.supportActionBar
          
          if (supportActionBar != null) {
            supportActionBar.title = title
          }
        }
      }
    }
  }
  
  /**
   * Builds the Cast framework's "casting to" text from the device's friendly name; a name such as
   * "Living Room" is passed as the format argument. No session, no device or an empty name leaves
   * the text blank.
   */
  private fun updateSubtitle() {
    val session: CastSession? = CastContext.getSharedInstance(requireContext()).sessionManager.currentCastSession
    if (session == null || session.castDevice == null) {
      binding.expandedControlsSubtitleTV.text = ""
    } else {
      val subTitle: String = session.castDevice?.friendlyName ?: ""
      binding.expandedControlsSubtitleTV.text = if (subTitle.isNotEmpty()) {
          resources.getString(com.google.android.gms.cast.framework.R.string.cast_casting_to_device, subTitle)
      } else {
        ""
      }
    }
  }
  
  private inner class RemoteMediaClientListener : RemoteMediaClient.Listener {
    
    /**
     * Inside with, this is the LOG_TAG string used for Timber.tag, so the fragment must be reached
     * through this@ExpandedCastControlsFragment.
     */
    override fun onStatusUpdated() = with (this.LOG_TAG) {
      Timber.tag(this).v("onStatusUpdated")
      
      val context = this@ExpandedCastControlsFragment.context
      val remoteMediaClient: RemoteMediaClient? = context?.let { ChromecastUtils.getRemoteMediaClient(it) }
      // A missing remote client finishes the activity, but the subtitle is still refreshed
      // afterwards.
      if (remoteMediaClient == null) {
        activity?.finish()
      }
      updateSubtitle()
    }
    
    override fun onMetadataUpdated() = with(this.LOG_TAG) {
      Timber.tag(this).v("onMetadataUpdated")
      
      updateToolbarTitle()
    }
    
    override fun onQueueStatusUpdated() = with(this.LOG_TAG) {
      Timber.tag(this).v("onQueueStatusUpdated")
    }
    
    override fun onPreloadStatusUpdated() = with(this.LOG_TAG) {
      Timber.tag(this).v("onPreloadStatusUpdated")
    }
    
    override fun onSendingRemoteMediaRequest() = with(this.LOG_TAG) {
      Timber.tag(this).v("onSendingRemoteMediaRequest")
      
      // The loading text remains until the next onStatusUpdated call runs updateSubtitle and puts
      // the device name back.
      binding.expandedControlsSubtitleTV.text = resources.getString(R.string.loading_text)
    }
    
    override fun onAdBreakStatusUpdated() = with(this.LOG_TAG) {
      Timber.tag(this).v("onAdBreakStatusUpdated")
    }
  }
  
}
