/*
 * Shows a block of HTML text in a fragment whose title and content travel in its arguments.
 * instance() creates the fragment and stores both strings under EXTRA_TITLE and EXTRA_CONTENT,
 * onCreate copies them back into fields, and onCreateView renders the content as HTML in a
 * TextView.
 */
package com.obvevia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvevia.utils.MResource;

public class WebFragment extends Fragment
{
	private String	mTitle;
	private String	mcontext;
	/**
	 * Holds only the instance most recently made by instance(), replaced on each call.
	 */
	private static WebFragment fragment;

	public static final String	EXTRA_TITLE		= "com.obvevia.fragment.WebFragment.title";
	public static final String	EXTRA_CONTENT	= "com.obvevia.fragment.WebFragment.content";

	public static WebFragment instance(String mid, String mcontext)
	{
		fragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, mid);
		bundle.putString(EXTRA_CONTENT, mcontext);
		fragment.setArguments(bundle);
		return fragment;
	}

	public WebFragment()
	{

	}


	public String getTitle()
	{
		return this.mTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Read only in onCreate, so getTitle returns null until the fragment has been created.
		mTitle = bundle.getString(EXTRA_TITLE);
		mcontext = bundle.getString(EXTRA_CONTENT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View view = getActivity().getLayoutInflater().inflate(
		MResource.getIdByName(getActivity(), "layout", "zcyy_fragment_web"), null);
		TextView txtView = (TextView) view.findViewById(
				MResource.getIdByName(getActivity(), "id", "webFragmentContent"));
		txtView.setText(Html.fromHtml(mcontext));
		return view;
	}

}
