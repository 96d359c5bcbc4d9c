/*
 * Fragment showing a gallery as swipeable full-size images. onCreateView builds a transparent
 * RelativeLayout holding a ViewPager and starts a GetGalleryData template request with itself as
 * delegate. GalleryDataReceived takes the first result object, reports deletion or the title to
 * the host delegate and then installs the pager adapter. Each page loads its image from
 * app-private file storage by name, or from the gallery's static URL when no local bitmap exists.
 */
package com.aldavia.mb_galleryview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.util.BitmapUtils;
import com.aldavia.util.FileUtils;
import com.aldavia.util.lazeImageView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_GalleryView extends Fragment implements GetGalleryData.GetGalleryDataInterface  {

    private ViewPager pPager =null;
    /**
     * The first object of the received array; the adapter reads "images" and "url" from it, so it
     * must be set before the adapter is attached.
     */
    private JSONObject pGalleryData=null;
    /**
     * Index of the page last selected, updated by the page-change listener.
     */
    private int pagePosition=0;
    private  JSONObject galleryInfo= null;
    private MB_GalleryViewInterface delegate;
    private View view;
    private DatabaseHelper pDB= null;
    private GetGalleryData pGetGalleryData= null;
    /**
     * The delegate is kept in a field; the gallery info is also kept in the fragment's arguments Bundle.
     */
    public static MB_GalleryView newInstance(JSONObject current_gallery, MB_GalleryViewInterface mb_gallery_delegate) {
        MB_GalleryView f = new MB_GalleryView();
        f.SetData(current_gallery, mb_gallery_delegate);
        // The Bundle copy lets onCreateView rebuild galleryInfo when the framework recreates the
        // fragment through its empty constructor with fields unset; the delegate has no such copy.
        if (current_gallery != null) {
            Bundle args = new Bundle();
            args.putString("gallery_info", current_gallery.toString());
            f.setArguments(args);
        }

        return f;
    }
    private void SetData(JSONObject gallery_info, MB_GalleryViewInterface mb_gallery_delegate) {
        delegate= mb_gallery_delegate;
        galleryInfo = gallery_info;
        pDB = DatabaseHelper.getInstance();
    }

    /**
     * Attaches a fresh adapter only when the gallery has at least one image and the pager exists;
     * an empty gallery clears pGalleryData instead, leaving the pager blank.
     */
    private void ShowPhotoGallery() throws JSONException {
        if(pGalleryData.getJSONArray("images").length()>0){
            if(pPager!=null){
                GalleryViewPagerAdapter adapter = new GalleryViewPagerAdapter();
                pPager.setAdapter(adapter);
                class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener
                {
                    @Override
                    public void onPageSelected(int position) {
                        pagePosition=position;
                    }
                }
                GalleryPageChangeListener listener = new GalleryPageChangeListener();
                pPager.setOnPageChangeListener(listener);
            }

        }
        else
        {
            pGalleryData=null;
        }

    }
    /**
     * Fixed id given to the root layout.
     */
    @IdRes
    private static  int kGalleryLayoutTag = 1115;
    /**
     * Only the first array element is used. A null result, or a JSON error such as a missing
     * "deleted" key, leaves the view as it is with no delegate call.
     */
    @Override
    public void GalleryDataReceived(String identifier, JSONArray data) {
        // This can run before the assignment in onCreateView, since GetGalleryData may call back
        // inside its constructor; in that case the reference stays set afterwards.
        pGetGalleryData = null;
        if(data!=null){
            try {
                pGalleryData=data.getJSONObject(0);
                boolean isDeleted = pGalleryData.getBoolean("deleted");
                if (isDeleted)
                {
                    if(delegate!=null)
                        delegate.MB_GalleryViewDoesNotExit();
                }
                else{
                    if(delegate!=null)
                        delegate.MB_GalleryViewTitle(pGalleryData.getString("title"));


                    ShowPhotoGallery();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }

    public interface  MB_GalleryViewInterface  {
        void MB_GalleryViewDoesNotExit();
        void MB_GalleryViewTitle(String title);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Views are built on the application context, not the host activity.
        Context activity = MBLibrary.getAppContext();
        if (pDB == null)
            pDB = DatabaseHelper.getInstance();
        if (galleryInfo == null && getArguments() != null && getArguments().getString("gallery_info") != null) {
            try {
                galleryInfo = new JSONObject(getArguments().getString("gallery_info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        view = new RelativeLayout(activity);
        view.setId(kGalleryLayoutTag);
        RelativeLayout.LayoutParams view_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(view_params);
        view.setBackgroundColor(Color.TRANSPARENT);

        // Create the pager
        pPager  = new ViewPager(activity);
        RelativeLayout.LayoutParams layoutImagePreview = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The stored system value for GALERY_VIEW_BACK_COLOR is used directly as a color int for
        // the pager.
        pPager.setBackgroundColor (pDB.GetSystemId("GALERY_VIEW_BACK_COLOR"));
        ((RelativeLayout)view).addView(pPager,layoutImagePreview);

        // (1) Get the gallery data...
        pGetGalleryData = new GetGalleryData(getActivity(), GetGalleryData.MB_GalleryRequestType.MB_GalleryRequestTypeTemplate, galleryInfo, this);

        return view;
    }
    private class GalleryViewPagerAdapter extends PagerAdapter
    {

        /**
         * Page count is the number of image names, or 0 on a JSON error.
         */
        @Override
        public int getCount() {
            try {
                return pGalleryData.getJSONArray("images").length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Pages are the ImageViews themselves, so an identity comparison matches a page to its
         * key.
         */
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v==(ImageView)o;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            // Looks for the file by name in the app's private files directory; if no bitmap loads,
            // BitmapUtils fetches it from url + filename.
            lazeImageView image_view = null;

            container.setBackgroundColor (pDB.GetSystemId("GALERY_VIEW_BACK_COLOR"));
            try {
                String filename = pGalleryData.getJSONArray("images").getString(position);
                image_view = new lazeImageView(MBLibrary.getAppContext());
                File file = MBLibrary.getAppContext().getFileStreamPath(filename);
                Bitmap image_bitmap = FileUtils.getBitmapFromStorage(file);

                if(image_bitmap!=null){
                    image_view.setImageBitmap(image_bitmap);

                }
                else{
                    BitmapUtils.LoadImageFromStatic(image_view,pGalleryData.getString("url"),filename);
                }
                ((ViewPager)container).addView(image_view, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns null when the image list cannot be read.
            return  image_view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((ImageView)object);
        }

        @Override
        public void finishUpdate(View container) {
            // no op
        }

        /**
         * No adapter state is saved, so pages are rebuilt from pGalleryData.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // no op
        }

        @Override
        public void startUpdate(View container) {
            // no op
        }

    }
}
