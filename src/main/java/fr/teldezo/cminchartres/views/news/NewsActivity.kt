package fr.teldezo.cminchartres.views.news

import android.os.Bundle
import fr.teldezo.base.view.OrientationActivity
import fr.teldezo.cminchartres.R

/**
 * Shows one news article outside MainActivity (a teaser, a search result): the intent's extras,
 * "news" (a News) or "newsID", become NewsFragment's arguments.
 */
class NewsActivity : OrientationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, NewsFragment().apply { arguments = intent.extras })
            .commit()
    }
}
