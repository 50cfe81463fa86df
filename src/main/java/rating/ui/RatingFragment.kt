/*
 * Shows the rating screen and forwards user input to RatingViewModel. On attach it creates a
 * ReviewManager and gives ReviewViewModel a deferred Single that requests a review flow. On view
 * creation it sets up edge-to-edge insets, tracks the opening, attaches the criteria adapter,
 * observes the view model and binds listeners. The close button, back press and submit all go
 * through the view model. Its state stream then decides whether a Play Store review is requested
 * before navigating back. The review subscription is kept so onDestroyView can dispose it.
 */
package rating.ui

import analytics.Analytics as Tracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import base.ScreenInterface
import base.ViewUtils
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import databinding.FragmentRatingBinding
import events.RatingClsButton
import events.RatingTotalSend
import events.RatingWhenOpened
import events.RatingWithCmntSend
import events.RatingWithoutCmntSend
import flows.observe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import insets.EdgeToEdge
import insets.Insets
import mapping.ReviewInfoMapper
import models.RatingArgs
import navigation.navigator
import util.FragmentArgsHolder
import util.TextBinder
import util.ViewVisibility

class RatingFragment : BaseFragment<FragmentRatingBinding>(), ScreenInterface {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRatingBinding =
        FragmentRatingBinding::inflate

    /**
     * Must be set through newInstance before the view model is first accessed, because
     * RatingViewModelFactory reads these args when viewModels creates it.
     */
    private var args by FragmentArgsHolder<RatingArgs>()
    /**
     * Null until onAttach runs. Observers skip the review request while it is null.
     */
    private var reviewManager: ReviewManager? = null
    private var disposable: Disposable? = null
    private val ratingViewModel: RatingViewModel by viewModels { RatingViewModelFactory(args) }

    /**
     * Lazy, so it is created on first use in onAttach and scoped to this fragment by
     * ViewModelProvider(this).
     */
    private val reviewViewModel by lazy<ReviewViewModel> {
        ViewModelProvider(this, ReviewViewModelFactory).get(ReviewViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same manager instance is both given to the review flow and stored for later review
        // requests.
        with(ReviewManagerFactory.create(context)) {
            reviewViewModel.setReviewFlow(createReviewFlow(this))
            reviewManager = this
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Returning true consumes the back press, and closing is handled by the view model exactly as
     * for the close button.
     */
    override fun onBackPressed(): Boolean {
        ratingViewModel.onCloseClicked()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window: Window = requireActivity().window
        val edgeToEdge = EdgeToEdge(window)
        edgeToEdge.fit(view) {
            Insets.Fit.Default.fit(Insets.Consume)
        }
        edgeToEdge.enable()
        Tracker.track(RatingWhenOpened)
        setupRecyclerView()
        observeViewModel(ratingViewModel)
        bindListeners()
    }

    override fun announceRideFinished() {
        ViewUtils.announce(binding.rideFinishedTextView)
        binding.rideFinishedTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun setupRecyclerView() {
        // canScrollVertically(-1) is true once content is scrolled away from the top. For example,
        // at scroll offset 0 it is false and the title is deselected.
        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            binding.rideFinishedTextView.isSelected = binding.scrollView.canScrollVertically(-1)
        }
        binding.recyclerView.adapter = ratingsAdapter
    }

    private fun bindListeners() {
        binding.closeButton.setOnClickListener {
            Tracker.track(RatingClsButton)
            ratingViewModel.onCloseClicked()
        }
        binding.submitButton.setOnClickListener {
            // Only the with/without-comment event depends on a blank comment. RatingTotalSend is
            // tracked on every submit.
            if (binding.commentTextInput.text.isNullOrBlank()) {
                Tracker.track(RatingWithoutCmntSend)
            } else {
                Tracker.track(RatingWithCmntSend)
            }
            Tracker.track(RatingTotalSend)
            ratingViewModel.submitRating()
        }

        TextBinder.bind(binding.commentTextInput) {
            ratingViewModel.updateComment(it.toString())
        }
    }

    /**
     * Initialised at construction, so it exists before setupRecyclerView assigns it. Each change
     * forwards the criterion and its new rating to the view model.
     */
    private val ratingsAdapter = RatingsAdapter { criteria, userRating ->
        ratingViewModel.updateRating(criteria, userRating)
    }

    private fun observeViewModel(viewModel: RatingViewModel) {
        observe(viewModel.state()) {
            // Both branches end in navigateBack. With a review, it happens only after the review
            // Single succeeds.
            val playStoreRating = it.shouldShow()
            val manager = reviewManager
            // The Play Store review is only requested once the review manager is attached
            if (playStoreRating && manager != null) {
                disposable = reviewViewModel.requestReview(manager, requireActivity())
                    .subscribe { navigateBack() }
            } else {
                navigateBack()
            }
        }
        observe(viewModel.controlsVisible()) {
            ViewVisibility.set(binding.ratingControlsGroup, it)
        }
        // Each emitted ratings list replaces the adapter's data.
        observe(viewModel.ratings(), ratingsAdapter::setData)
        observe(viewModel.errors()) { showMessage(it) }
        observe(viewModel.events()) { Tracker.track(it) }
    }

    private fun navigateBack() {
        navigator().goBack()
    }

    /**
     * Single.create defers the work, so every subscription starts a fresh requestReviewFlow call.
     */
    private fun createReviewFlow(reviewManager: ReviewManager): Single<Any> {
        return Single.create { emitter -> startReviewFlow(reviewManager, emitter) }
    }

    /**
     * Success maps the Play ReviewInfo through ReviewInfoMapper. Failure errors the Single with
     * the task's exception.
     */
    private fun startReviewFlow(reviewManager: ReviewManager, emitter: SingleEmitter<Any>) {
        val request = reviewManager.requestReviewFlow()
        request.addOnSuccessListener {
            emitter.onSuccess(ReviewInfoMapper.map(it))
        }
        request.addOnFailureListener {
            emitter.onError(it)
        }
    }

    companion object {

        /**
         * Args are set on the new instance before it is returned, so the view model factory can
         * read them later.
         */
        fun newInstance(ratingArgs: RatingArgs): RatingFragment {
            val fragment = RatingFragment()
            fragment.args = ratingArgs
            return fragment
        }
    }
}
