/*
 * Shows an author's detail screen by reading an AuthorDetails from the launching intent, asking
 * the view model to fetch content for it, and rendering whichever ViewState comes back. State
 * changes switch between the loading, error, timeout and content views. One-shot events from the
 * view model open Facebook or Twitter, or start an email. The binding is inflated before the
 * listeners and observers are set up, and the fetch runs once at creation and again whenever an
 * error view is tapped. createIntent writes the extra under the same "author" key that onCreate
 * reads.
 */
package com.torneren.android.feature_author_details.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.email
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.feature_author_details.R
import com.torneren.android.feature_author_details.databinding.ActivityDetailAuthorBinding
import com.torneren.android.feature_author_details.domain.AuthorDetails
import com.torneren.android.feature_author_details.presentation.AuthorDetailViewModel
import com.torneren.android.feature_author_details.presentation.AuthorDetailViewModel.Event
import com.torneren.android.feature_author_details.presentation.AuthorDetailViewModel.ViewState

import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorDetailActivity : HTVActivity() {

    private lateinit var binding: ActivityDetailAuthorBinding
    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container
    override val pgType: String = "author"
    /**
     * Null when the intent has no "author" extra or holds another type; it is passed to the view
     * model unchanged on every fetch.
     */
    private var sourceAuthor: AuthorDetails? = null

    private val viewModel: AuthorDetailViewModel by viewModel()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailAuthorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
        dataType = "author"

        // On API 33 and up the typed lookup is used; older versions use the untyped call with a
        // safe cast, so a value of the wrong type yields null instead of throwing.
        sourceAuthor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("author", AuthorDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("author") as? AuthorDetails
        }

        setupListeners()

        doOnChange(viewModel.viewState, ::onViewStateChanged)
        doOnChange(viewModel.events, ::handleEvent)

        fetchAuthorContent()
    }

    private fun setupListeners() {
        binding.toolbarBackArrow.setOnClickListener { finish() }
        // Both error views retry with the same sourceAuthor, so a retry repeats exactly the first
        // request.
        binding.errorTimeoutView.setOnClickListener { fetchAuthorContent() }
        binding.errorView.setOnClickListener { fetchAuthorContent() }
        binding.appbarLayout.run {
            addOnOffsetChangedListener(AppBarLayoutOffsetChangedListener(binding))
        }
        binding.authorSocialLinks.navTwitter.setOnClickListener {
            viewModel.onClickedTwitterButton()
        }
        binding.authorSocialLinks.navFb.setOnClickListener {
            viewModel.onClickedFacebookButton()
        }
        binding.authorSocialLinks.navEmail.setOnClickListener {
            viewModel.onClickedEmailButton()
        }
        // Make links in the bio clickable; a VerifyError here is only logged
        try {
            binding.authorBioTv.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: VerifyError) {
            e.printStackTrace()
        }
    }

    private fun fetchAuthorContent() {
        viewModel.fetchAuthorContent(sourceAuthor)
    }

    private fun onViewStateChanged(state: ViewState) {
        // Loading only turns the spinner on and leaves the error and content views as they were;
        // the success and failure branches reset them later.
        when (state) {
            is ViewState.Loading -> binding.loadingView.isVisible = true
            is ViewState.Failure -> onGetAuthorFailure(state.isTimeOut)
            is ViewState.ShowingAuthorDetail -> onGetAuthorSuccess(state.data)
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.OpenFacebook -> navigator.launchFacebookByIdentifier(this, event.facebookId)
            is Event.OpenTwitter -> navigator.launchTwitterByIdentifier(this, event.twitterId)
            is Event.SendEmail -> this.email(event.email)
        }
    }

    private fun onGetAuthorFailure(isTimeout: Boolean) {
        binding.authorBioScroll.isGone = true
        binding.loadingView.isGone = true

        // Exactly one error view ends up visible: the timeout view when isTimeout is true, the
        // generic error view otherwise.
        binding.errorTimeoutView.isVisible = isTimeout
        binding.errorView.isVisible = !isTimeout
    }

    private fun onGetAuthorSuccess(authorDetails: AuthorDetails) {
        // Meta is only replaced, and the adhesion ad set up, when the details carry meta;
        // otherwise any earlier meta is kept.
        authorDetails.meta?.let {
            meta = authorDetails.meta
            setupMobileAdhesionAd()
        }

        sendScreenViewAnalytics(authorDetails.uuid)

        binding.loadingView.isGone = true
        binding.errorView.isGone = true
        binding.errorTimeoutView.isGone = true
        binding.authorBioScroll.isVisible = true
        setupAuthorUi(authorDetails)
    }

    private fun setupAuthorUi(authorDetails: AuthorDetails) {
        val authorImageDimension = resources.getInteger(R.integer.author_detail_image_dimension)
        // Picks the image crop that fits the dimension configured in resources for this screen.
        val bestImageCrop = getBestCrop(authorDetails.image, authorImageDimension)

        binding.authorNameTv.text = authorDetails.name
        binding.authorTitleTv.text = authorDetails.title
        // Newlines become <br /> tags so line breaks survive HTML rendering. A null biography
        // renders as empty text, and list tags are rewritten first and then handled by
        // HtmlListTagHandler.
        binding.authorBioTv.text = Html.fromHtml(
            authorDetails.biography.orEmpty().replace("\n", "<br />")
                .replaceBrokenHtmlListTags(),
            Html.FROM_HTML_MODE_LEGACY,
            null,
            HtmlListTagHandler()
        )
        ImageUtils.setImage(binding.authorImage, bestImageCrop)
        binding.authorImage.contentDescription = "Picture of ${authorDetails.name}"

        setupSocialButtons(authorDetails)
    }

    private fun setupSocialButtons(authorDetails: AuthorDetails) {
        // Null and empty identifiers both count as missing, so their buttons are hidden.
        val hasTwitter = !authorDetails.twitterIdentifier.isNullOrEmpty()
        val hasFacebook = !authorDetails.facebookIdentifier.isNullOrEmpty()
        val hasEmail = !authorDetails.email.isNullOrEmpty()

        binding.authorSocialLinks.apply {
            navTwitter.isVisible = hasTwitter
            navFb.isVisible = hasFacebook
            navEmail.isVisible = hasEmail
            // The whole social row is hidden when all three are missing; for example, with only an
            // email set the row shows just the email button.
            root.isVisible = hasTwitter || hasFacebook || hasEmail
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {

        /**
         * Stores the author under the "author" key that onCreate reads back with
         * getSerializableExtra, so the two keys must stay identical.
         */
        fun createIntent(context: Context, author: AuthorDetails): Intent {
            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtra("author", author)
            return intent
        }
    }
}
