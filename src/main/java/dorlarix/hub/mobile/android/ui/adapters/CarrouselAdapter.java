/*
 * Builds one ImageView per bitmap when the pager asks for a page, adds it to the pager's container
 * and returns the view itself as the page key, so isViewFromObject is an identity check.
 * destroyItem takes that same view out again. Since getItemPosition answers POSITION_NONE for
 * every page, a data-set change rebuilds all pages from the current list.
 */
package dorlarix.hub.mobile.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the damage photo carousel: one ImageView per bitmap.
 */
public class CarrouselAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to its own list show after
     * notifyDataSetChanged().
     */
    private ArrayList<Bitmap> mImages;

    public CarrouselAdapter(Context context, ArrayList<Bitmap> images) {
        mContext = context;
        mImages = images;
    }

    /**
     * Callers follow this with notifyDataSetChanged().
     */
    public void setmImages(ArrayList<Bitmap> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the ImageView that instantiateItem returned as this page's key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // position is always below getCount(), and FIT_CENTER scales the whole bitmap into the
        // page without cropping.
        imageView.setImageBitmap(mImages.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView itself, so the cast is always valid.
        container.removeView((View) object);
    }

    /**
     * Photos are removed and replaced in place, so every page is rebuilt on notifyDataSetChanged().
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
