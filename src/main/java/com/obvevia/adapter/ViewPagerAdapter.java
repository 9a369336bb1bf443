/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that same view as the page key. isViewFromObject matches pages to
 * keys by identity, and destroyItem removes the view again.
 */
package com.obvevia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：ViewPager滑动控件
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {


	private List<View> views;

	public ViewPagerAdapter (List<View> views){ 
        this.views = views; 
   }

   @Override 
   public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position % views.size())); 
   } 
   
   @Override 
   public void finishUpdate(ViewGroup container) {
       super.finishUpdate(container);
   } 

   @Override 
   public int getCount() {
       return views.size(); 
   } 

   @Override 
   public int getItemPosition(Object object) {
       return super.getItemPosition(object);
   } 

   /**
    * Returning the view itself as the key is what lets isViewFromObject compare with ==.
    */
   @Override 
   public Object instantiateItem(ViewGroup container, int position) { 
       ((ViewPager) container).addView(views.get(position),0); 
       return views.get(position); 
   } 

   @Override 
   public boolean isViewFromObject(View view, Object object) {
       return view==object; 
   } 
   
   /**
    * 获得当前界面对象
    * @param position
    * @return
    */
  public View getView(int position) {
		// Gives callers the page view at a position; an index outside 0 to size-1 throws.
		return views.get(position);
 	}
}
