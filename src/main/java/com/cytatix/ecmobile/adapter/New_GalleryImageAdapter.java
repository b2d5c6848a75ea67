/*
 * Supplies a fixed three-page ViewPager of header images, building each page's view afresh
 * whenever the pager asks for it. instantiateItem inflates a page, picks its picture and
 * background by position, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject then matches pages by that same view, and destroyItem removes it from the pager
 * again. A click listener given through setOnClickListener is attached only to the third page's
 * root.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;

public class New_GalleryImageAdapter extends PagerAdapter {
    private final int[] mColors;
	private LayoutInflater mInflater;
	LayoutInflater inflater;
	public Handler parentHandler;
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private View.OnClickListener mClickListener;
    public New_GalleryImageAdapter(Context context)
    {
    	mInflater = LayoutInflater.from(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo",context.MODE_PRIVATE);
		editor = shared.edit();
		// All three page backgrounds are resolved once here from the same colour resource and are
		// then read by position in instantiateItem.
		mColors=new int[]{context.getResources().getColor(R.color.white),context.getResources().getColor(R.color.white),context.getResources().getColor(R.color.white)};
    }
    
	@Override
	public int getCount() {
		// The page count is fixed; instantiateItem gives positions 0 and 1 their own images and
		// sends every other position to the third image.
		return 3;
	}

	public void setOnClickListener(View.OnClickListener clickListener){
		// The listener is read only when a page is instantiated, so setting it after the third
		// page is built has no effect until that page is built again.
		this.mClickListener=clickListener;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This match holds because instantiateItem returns the page view itself as the key object.
		return view.equals(object);
	}
	
	
	    
		public void destroyItem(ViewGroup container, int position, Object object)
	      {
	    	   ((ViewPager) container).removeView((View)object);
	      }
	       
	      /**
	       * A new view is inflated on every call with no recycling; the holder only groups the two
	       * child lookups for this call.
	       */
	      public Object instantiateItem(ViewGroup container, int position)
	      {
	    	 ViewHolder holder = new ViewHolder();
	    	  View convertView = mInflater.inflate(R.layout.gallery_image_item,null);
	    	  
	    	  holder.image = (ImageView) convertView.findViewById(R.id.gallery_image_view);
	    	  holder.root = (LinearLayout)convertView.findViewById(R.id.root);
	    	  if(position==4){
	    	  holder.image.setEnabled(true);
	    	  }else{
	    	  holder.image.setEnabled(false);
	    	  }
	            if (position == 0)
	            {
	                  holder.image.setImageResource(R.drawable.head_a1);
	                  holder.root.setBackgroundColor(mColors[0]);
	            } else if (position == 1)
	            {
	                  holder.image.setImageResource(R.drawable.head_a2);
	                  holder.root.setBackgroundColor(mColors[1]);
	            } else
	            {
	            	holder.image.setImageResource(R.drawable.head_a3);
	            	holder.root.setBackgroundColor(mColors[2]);
	            	// Only this branch attaches the click listener, so pages 0 and 1 never forward
	            	// clicks.
	            	holder.root.setOnClickListener(mClickListener);
	            }
	            ((ViewPager) container).addView(convertView, 0);
	            // The returned view is the object destroyItem later receives and removes from the
	            // pager.
	            return  convertView;
	      }

	class ViewHolder
	{
	      
	      private ImageView image;
	      public LinearLayout root;
	}

}
