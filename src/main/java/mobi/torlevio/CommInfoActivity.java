/*
 * Shows one of two bundled HTML texts in a plain text screen with sharing hidden. onCreate picks
 * the raw resource by the "type" extra and reads it through readStream. The result is rendered
 * with Html.fromHtml.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import mobi.torlevio.base.BaseActivity;

public class CommInfoActivity extends BaseActivity {

	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_text);
		findViewById(R.id.html_text_share).setVisibility(View.GONE);
		contentView = (TextView) findViewById(R.id.html_text_content);
		contentView.setTextColor(Color.BLACK);
		String text = "";
		// Type 1 shows torlevio_info; any other value shows torlevio_zhuce.
		int type = getIntent().getIntExtra("type", 1);
		// Any failure while opening or reading leaves text as initialized, and that is what gets
		// rendered.
		try {
			text = type == 1 ? readStream(getResources().openRawResource(
					R.raw.torlevio_info)) : readStream(getResources()
					.openRawResource(R.raw.torlevio_zhuce));
		} catch (Exception e) {
		}
		contentView.setText(Html.fromHtml(text));
	}

	private String readStream(InputStream is) {
		InputStreamReader isr = null;
		try {
			// The raw files are decoded as GBK.
			isr = new InputStreamReader(is, "gbk"); // 把InputStream对象转换成InputStreamReader对象
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(isr);
		StringBuffer buffer = new StringBuffer("");
		String str;
		try {
			// readLine drops the line breaks, so line structure in the output comes only from the
			// HTML tags.
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
			}
		}
		// Every space is removed, including spaces inside the text itself, not just at the ends.
		return buffer.toString().trim().replace(" ", "");
	}
}
