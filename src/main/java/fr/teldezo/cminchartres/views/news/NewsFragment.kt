/*
 * Shows one news item, taken either from a News object in the arguments or loaded by id through
 * NewsViewModel. onViewCreated picks the source from the NEWS_ID argument, then observes newsState
 * and notUpToDateState to render the item, show an error dialog that pops back, or open the update
 * screen. displayNews fills the title, date, text, cover image and optional link button, and
 * reports the screen to analytics. On tablets, the scroll view's margins and background follow the
 * orientation, reapplied on resume and on configuration change.
 */
package fr.teldezo.cminchartres.views.news

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.getFormattedUrl
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.extensions.getString
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class NewsFragment : BaseToolbarFragment(R.layout.fragment_news) {

	private val viewModel: NewsViewModel by viewModel()

	override val statusBarColor: Int = R.color.toolbar_color

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The viewModel delegate is resolved lazily on first use in onViewCreated, so newsModule
		// must be loaded here before that.
		loadKoinModules(newsModule)
	}

	/**
	 * Looked up on every access, so it throws if the view has not been created yet.
	 */
	override val layoutToolbar: Toolbar
		get() = requireView().findViewById(R.id.toolbar)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		arguments?.let {
			// getInstance writes -1 when no id is given, so -1 means "use the bundled News". For
			// example, getInstance(news) renders at once, while getInstance(null, newsId = 42)
			// calls getNews(42) and renders when newsState emits NewsByIdSuccess.
			val newsId = it.getInt(NEWS_ID, -1)
			if (newsId == -1) displayNews(it)
			else {
				viewModel.getNews(newsId)
			}
		}
		viewModel.notUpToDateState.observe(viewLifecycleOwner, {
			goToUpdate()
		})
		// A ClientError opens a dialog whose dismissal pops back; any state other than the three
		// handled here is ignored.
		viewModel.newsState.observe(viewLifecycleOwner, {
			when (it) {
				is BaseState.NewsByIdSuccess -> {
					displayNews(it.news)
				}
				is BaseState.ClientError -> {
					displayDialogError()
				}
				is BaseState.NotUpToDate -> {
					goToUpdate()
				}
				else -> {}
			}
		})
		setToolbar()
		requireView().findViewById<TextView>(R.id.news_link_text).text = requireContext().getString("news_link")
	}

	private fun displayDialogError() {
		context?.let {
			val dialog = AlertDialog.Builder(it)
				.setTitle(requireContext().getString("unavailable_content_title"))
				.setMessage(requireContext().getString("unavailable_content_body"))
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener {
					// Pop back only when hosted by a BaseActivity
					(activity as? BaseActivity)?.let { baseActivity ->
						baseActivity.pop()
					}
				}
			dialog.show()
		}
	}

	private fun displayNews(bundle: Bundle) {
		// Expects a News stored under NEWS; the ad flag is applied only after the news has been
		// rendered.
		displayNews(bundle[NEWS] as News)

		// Hide date if news is an ad
		if (bundle.getBoolean(IS_ADD, false)) {
			requireView().findViewById<View>(R.id.news_date).visibility = View.GONE
		}
	}

	private fun displayNews(news: News) {
		// The id is passed to analytics as a string, together with the title.
		viewModel.analytic.screen.newsIdTitle(activity, news.id.toString(), news.title)

		requireView().findViewById<TextView>(R.id.news_title).text = news.title
		// The date is formatted only while a context is attached; otherwise the date view keeps
		// its previous text.
		context?.let {
			requireView().findViewById<TextView>(R.id.news_date).text = news.newsDate.toEventFormattedDate(it)
		}
		requireView().findViewById<TextView>(R.id.news_description).text = news.text

		Glide.with(this)
			.loadImage(news.coverImage, 0, R.drawable.ic_placeholder_actualite_detail)
			.into(requireView().findViewById(R.id.news_image))

		requireView().run {
			// A null or empty link hides the button. Otherwise a click opens the formatted URL
			// with ACTION_VIEW.
			if (news.link.isNullOrEmpty()) findViewById<View>(R.id.link_button).visibility = View.GONE
			else findViewById<ConstraintLayout>(R.id.link_button).setOnClickListener {
				val url = Uri.parse(news.link?.let { it.getFormattedUrl() })
				val intent = Intent(Intent.ACTION_VIEW, url)
				val packageManager = activity?.packageManager
				// Checking resolveActivity first means startActivity is only called when an app
				// can handle the URL; when none can, the ad_link view is hidden instead.
				if (packageManager != null && intent.resolveActivity(packageManager) != null) {
					startActivity(intent)
				} else {
					findViewById<View>(R.id.ad_link).visibility = View.GONE
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// The orientation may have changed while the fragment was paused, so the margins are
		// reapplied here.
		setLayoutMargin(resources.configuration.orientation)
	}

	private fun setToolbar() = requireView().findViewById<Toolbar>(R.id.toolbar).run {
		setNavigationIcon(R.drawable.ic_arrow_back)
		setNavigationOnClickListener {
			activity?.run {
				// The first matching branch wins, so MainActivity uses its navigator even if it is
				// also an AppCompatActivity.
				when (this) {
					is MainActivity -> navigator.pop()
					is AppCompatActivity -> finish()
					else -> {
					}
				}
			}
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		setLayoutMargin(newConfig.orientation)
	}

	private fun setLayoutMargin(orientation: Int) {
		// Check if it's a tablet first
		if (resources.getBoolean(R.bool.isTablet)) {
			val layoutParams = requireView().findViewById<ScrollView>(R.id.scrollView).layoutParams as ConstraintLayout.LayoutParams
			when (orientation) {
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> {
					layoutParams.marginStart = 0
					layoutParams.marginEnd = 0
					context?.let {
						requireView().findViewById<ScrollView>(R.id.scrollView).run {
							setBackgroundColor(ContextCompat.getColor(it, R.color.bgPrimary))
						}
					}
				}

				else -> {
					// Converts MARGIN from dp to pixels: at density 2.0, 150 dp gives 300 px on
					// each side. toInt drops any fraction.
					val marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN, context?.resources?.displayMetrics).toInt()
					layoutParams.marginStart = marginInPx
					layoutParams.marginEnd = marginInPx
					context?.let {
						requireView().findViewById<ScrollView>(R.id.scrollView).run {
							setBackgroundColor(ContextCompat.getColor(it, R.color.bgSecondary))
						}
					}
				}
			}
			// The changed params are assigned back to the view so the new margins take effect.
			requireView().findViewById<ScrollView>(R.id.scrollView).layoutParams = layoutParams
		}
	}

	companion object {
		const val NEWS_ID = "newsID"
		const val NEWS = "news"
		const val IS_ADD = "is_ad"
		const val MARGIN = 150f

		fun getInstance(news: News?, isAd: Boolean = false, newsId: Int? = null): NewsFragment = NewsFragment().also {
			it.arguments = Bundle().also {
				it.putParcelable(NEWS, news)
				it.putBoolean(IS_ADD, isAd)
				it.putInt(NEWS_ID, newsId ?: -1)
			}
		}
	}
}

fun Context.newsActivityIntent(news: News? = null, newsId: Int? = null): Intent {
	val intent = Intent(this, NewsActivity::class.java)
	intent.putExtra(NewsFragment.NEWS, news)
	// The cast selects the Serializable overload of putExtra, so a null newsId is stored as a null
	// extra.
	intent.putExtra(NewsFragment.NEWS_ID, newsId as Serializable?)
	return intent
}
