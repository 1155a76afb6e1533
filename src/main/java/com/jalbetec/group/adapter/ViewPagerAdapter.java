package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalbetec.group.R;

/**
 * Adapter to display image in ViewPager
 * <p>
 * This adapter is used to display the slider pages. It sets the title, description and image
 * of each page to its view
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    String[] title, desc;     // --> The value of this is set in constructor
    int[] images;

    LayoutInflater inflater; // --> Value of this is set in instantiateItem

    /**
     * Constructor of ViewPagerAdapter to set the needed values
     *
     * @param context This is the current context(reference of current running activity)
     * @param title   Array of titles of slider
     * @param desc    Array of description of respective slider image
     * @param images  Array of image resource ids of slider
     */
    public ViewPagerAdapter(Context context, String[] title, String[] desc, int[] images) {
        // The arrays are stored as given. title, desc and images are read by the same index and
        // must line up.
        this.context = context;
        this.title = title;
        this.desc = desc;
        this.images = images;

    }

    /**
     * Provides the number of slider to be created
     */
    @Override
    public int getCount() {
        // The page count comes from title alone. desc and images must be at least as long, or
        // instantiateItem throws ArrayIndexOutOfBoundsException.
        return title.length;
        // This will provide the size of the array so that the same number of sliders
        // will be created
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast needs the root of pager_item to be a LinearLayout. Any other root type throws
        // ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
        // We have used LinearLayout object in instantiateItem
    }

    /**
     * Sets the data to the slider
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This creates the appropriate layout to enable display of title, desc and image
        // of slider
        View itemView = inflater.inflate(R.layout.pager_item,
                container, false);

        // public View inflate (int resource, ViewGroup root, boolean attachToRoot)
        // resource Identifier for an XML layout resource to load (e.g.
        // R.layout.main_page)
        // root Optional view to be the parent of the generated hierarchy (if
        // attachToRoot is true), or else simply an object that provides a set of
        // LayoutParams values for root of the returned hierarchy (if attachToRoot is
        // false.)
        // attachToRoot Whether the inflated hierarchy should be attached to the root
        // parameter? If false, root is only used to create the correct subclass of
        // LayoutParams for the root view in the XML.
        // Returns The root View of the inflated hierarchy. If root was supplied and
        // attachToRoot is true, this is root; otherwise it is the root of the inflated
        // XML file.


        // Locate the TextViews in pager_item.xml
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);


        // Locate the ImageView in pager_item.xml
        ImageView ivPager = (ImageView) itemView.findViewById(R.id.ivPager);

        // Capture position and set to the TextViews
        tvTitle.setText(title[position]);
        tvDesc.setText(desc[position]);


        // Capture position and set to the ImageView
        ivPager.setImageResource(images[position]);

        ((ViewPager) container).addView(itemView);

        // The view is inflated with attachToRoot false and then added by hand. The returned view
        // becomes the key object that ViewPager passes back to isViewFromObject and destroyItem.
        return itemView;
    }

    /**
     * Removes exactly the view that instantiateItem added for this page, so pages that are
     * scrolled away do not pile up in the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }
}
