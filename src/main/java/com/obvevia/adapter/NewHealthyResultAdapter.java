/*
 * Builds the health-test result page as exactly three fixed rows: an HTML WebView at position 0, a
 * related-subjects list at 1 and a recommended-products grid at 2. Products, subjects, content and
 * screen width are read once in the constructor. Each row is inflated anew on every getView. The
 * nested list and grid get explicit pixel heights worked out from the screen width so that all
 * their rows fit inside the outer list. The adapter is also the click listener for the "more"
 * link: a click flips subjectMore and calls notifyDataSetChanged, which rebuilds row 1 showing
 * either 2 subjects or all of them.
 */
package com.obvevia.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.bean.HYproducts;
import com.obvevia.bean.NewHealtyResultList;
import com.obvevia.bean.SubjectIner;
import com.obvevia.ui.NewHealthyResultActivity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;

import java.util.List;

public class NewHealthyResultAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Typed as the result activity and handed to the nested adapters as their context.
	 */
	private NewHealthyResultActivity mContext;
	private List<SubjectIner> subject;
	private List<HYproducts> product;
	private String content;

	/**
	 * Reassigned each time the product row is built.
	 */
	private GridView gridview002;// 单品

	private LinearLayout mRetsubject_title;// 相关专题
	private LinearLayout mLin_lin_product_lsit;// 推荐产品

	private TextView textview_fill;
	private boolean subjectMore = false;
	private boolean topicMore = false;
	/**
	 * Screen width in pixels, read once; every section width and row height below is based on it.
	 */
	private int wiht;

	private LayoutInflater inflater;

	public NewHealthyResultAdapter(NewHealthyResultActivity con, NewHealtyResultList list) {
		mContext = con;
		product = list.getProduct();
		subject = list.getSubject();
		content = list.getContent();
		wiht = DensityUtil.getScreenWidth(mContext);
		if (con != null) {
			inflater = LayoutInflater.from(con);
		}
	}

	@Override
	public int getCount() {
		// Always three rows, whatever the data. Sections with nothing to show are hidden inside
		// their row.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = inflater.inflate(MResource.getIdByName(mContext,"layout", "content_layout"), parent, false);
			try {
				WebView con = (WebView) convertView.findViewById(MResource.getIdByName(mContext,"id", "webview_content"));
				// The content string is loaded as UTF-8 HTML with no base URL. Any failure is
				// swallowed, leaving the row blank.
				con.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			} catch (Exception e) {
			}
		} else if (position == 1) {
			convertView = inflater.inflate(MResource.getIdByName(mContext,"layout", "zcyy_new_healty_list_ithem"), parent, false);
			try {
				mRetsubject_title = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext,"id", "subject_title"));// 相关专题
				textview_fill = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "textview_fill"));// 更多
				// Clicks on the link are handled by this adapter's onClick.
				textview_fill.setOnClickListener(this);
				ListView listsubject = (ListView) convertView.findViewById(MResource.getIdByName(mContext,"id", "new_result_subjuct"));
				if (subject != null && subject.size() > 0) {// 相关专题
					int height = 0;
					// With more than 2 subjects, the collapsed list shows 2 rows with a "show
					// more" link and the expanded list shows all rows with a "collapse" link. With
					// 2 or fewer subjects, all rows show and the link is hidden.
					if (subject.size() > 2) {
						if (subjectMore) {
							height = subject.size();
							textview_fill.setText(Html.fromHtml("<u>点击查看收起</u>"));
						} else {
							height = 2;
							textview_fill.setText(Html.fromHtml("<u>点击查看更多</u>"));
						}
					} else {
						height = subject.size();
						textview_fill.setVisibility(View.GONE);
					}
					// Height is the row count times (width*8/15 + 9dip). With width 1080 and 5
					// collapsed subjects, that is 2 × (576px + 9dip).
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							wiht,
							height
									* ((wiht * 8 / 15) + DensityUtil.dip2px(
											mContext, 9)));
					param.setMargins(0, DensityUtil.dip2px(mContext, 10), 0,
							DensityUtil.dip2px(mContext, 10));
					listsubject.setLayoutParams(param);
					NewHealtySubjectAdapter adapter = new NewHealtySubjectAdapter(
							mContext, subject);
					listsubject.setAdapter(adapter);
				} else {// 无相关专题
					mRetsubject_title.setVisibility(View.GONE);
					textview_fill.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		} else if (position == 2) {
			convertView = inflater.inflate(MResource.getIdByName(mContext,"layout", "zcyy_new_healty_danpinlist"), parent, false);
			try {
				mLin_lin_product_lsit = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext,"id", "lin_product_lsit"));
				gridview002 = (GridView) convertView.findViewById(MResource.getIdByName(mContext,"id", "gridview002"));
				if (product != null && product.size() > 0) {// 单品
					int height = 0;
					// Row count is n/2 rounded up for a two-column grid: 5 products give 3 rows, 4
					// give 2.
					if (product.size() > 0 && product.size() % 2 != 0) {
						height = product.size() / 2 + 1;
					} else {
						height = product.size() / 2;
					}
					// Each grid row is width/2 plus 60dip. With width 1080 and 3 rows, that is 3 ×
					// (540px + 60dip).
					LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
							wiht, height
									* ((int) (wiht / 2) + DensityUtil.dip2px(
											mContext, 60)));
					pa.setMargins(0, DensityUtil.dip2px(mContext, 10), 0,
							DensityUtil.dip2px(mContext, 10));
					gridview002.setLayoutParams(pa);
					DanPingAdapter dap = new DanPingAdapter(mContext, product);
					gridview002.setAdapter(dap);// 绑定
				} else {
					// With no products, the whole recommended-products block is hidden.
					mLin_lin_product_lsit.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {

		// The view id is compared with the id looked up by name, so only the "more" link toggles
		// the list.
		if (view.getId() == MResource.getIdByName(mContext,"id", "textview_fill")) {
			if (!subjectMore) {
				subjectMore = true;
			} else {
				subjectMore = false;
			}
			// Triggers the list view to call getView for row 1 again, and the list height and link
			// text there follow the new subjectMore.
			notifyDataSetChanged();

		}

	}

}
