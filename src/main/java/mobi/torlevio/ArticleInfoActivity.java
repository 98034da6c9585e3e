package mobi.torlevio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Article;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * Shows one article: the "Article" extra (its JSON text) gives the title and date at once, and the
 * article is then loaded by id for its HTML, whose images arrive one by one.
 */
public class ArticleInfoActivity extends BaseActivity {

	private Article article;
	/** The article's HTML, rendered again each time one of its images has loaded. */
	String content;
	TextView contentView;
	/** Loaded images by url: ArticleImageListener fills it, HtmlImageGetter reads it. */
	final Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	final Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	final ImageLoaderUtils.OnBitmapLoadListener imageLoadCallback = new ArticleImageListener(this);
	ImageLoaderUtils imageLoader;

	private TextView titleView;
	private TextView timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_info);
		imageLoader = new ImageLoaderUtils(this);
		titleView = (TextView) findViewById(R.id.html_title);
		timeView = (TextView) findViewById(R.id.html_time);
		contentView = (TextView) findViewById(R.id.web_view);

		// Without a readable extra there is nothing to load.
		try {
			article = new Article(getIntent().getStringExtra("Article"));
		} catch (Exception e) {
			article = null;
		}
		if (article == null) {
			finish();
			return;
		}
		showArticle();
		if (article.article_id > 0) {
			UiHelper.showProgress(this, true);
			api = getApi().setCache(true);
			api.requestArticle(article.article_id);
		}
	}

	public void articleSuccess(Article data) {
		UiHelper.dismissProgress();
		if (data != null) {
			article = data;
			showArticle();
		}
	}

	private void showArticle() {
		titleView.setText(article.title);
		timeView.setText(article.add_time > 0
				? DateFormatter.getInstance().format(article.add_time * 1000L, "yyyy年MM月dd日") : "");
		content = article.content;
		contentView.setText(StringUtils.isNotEmpty(content) ? Html.fromHtml(content, imageGetter, null) : "");
	}
}
