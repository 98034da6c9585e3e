/*
 * Shows a fixed purchase-inquiry screen. The artwork number and the inquiry reason come from the
 * "SN" and "DESC" extras and are paired with fixed labels in two DoubleTextViews. Below them sits
 * a fixed contact block written as HTML.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.view.DoubleTextView;

public class QiaGouActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qia_gou);
		
		DoubleTextView qiaSn = (DoubleTextView) findViewById(R.id.qia_gou_sn);
		DoubleTextView qiaDesc = (DoubleTextView) findViewById(R.id.qia_gou_desc);
		TextView qiaInfo = (TextView) findViewById(R.id.qia_gou_torlevio);
		qiaSn.setTexts("艺术品编号", getIntent().getStringExtra("SN"));
		qiaDesc.setTexts("洽购原因", getIntent().getStringExtra("DESC"));
		// Html.fromHtml turns the br and font tags into line breaks and colored spans in the
		// TextView.
		qiaInfo.setText(Html.fromHtml("联系方式：<br/><br/>电话 <font color='#0080FF'>4000-000-000</font> (中国大陆)" + "<br/>北京时间9:30am至6pm<br/>星期一至星期五(法定节假日除外)" + "<br/><br/>电子邮箱 <font color='#0080FF'>info@contact.example</font>"));
	}
}
