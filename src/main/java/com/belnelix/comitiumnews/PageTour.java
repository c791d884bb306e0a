/*
 * Shows a swipeable set of slides built from the config array "tour.content" in a ViewPager with a
 * circle indicator. Each slide object supplies title, description, image, an optional imageWidth
 * in dp, and an optional button. That button sets the session flag "P:TourDone" and jumps to HOME.
 * The current slide index is read from the pagerPosition parameter on entry and returned on leave,
 * so going back lands on the same slide.
 */
package com.belnelix.comitiumnews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnelix.comitiumnews.data.AppSession;
import com.belnelix.comitiumnews.data.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;
import com.viewpagerindicator.CirclePageIndicator;

public class PageTour extends PageBase {

    int pagerPosition = 0;


    CustomPagerAdapter adapter;
    JsonArray slidesData;
    CirclePageIndicator pageIndicator;
    ViewPager pager;

    /**
     * Makes one slide view per position from slidesData, which must be set before the adapter is
     * attached because getCount reads its size.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            JsonObject slide = slidesData.get(position).getAsJsonObject();

            // A new slide view is built on each call; pages the pager drops are freed in
            // destroyItem.
            ViewGroup layout = new SlideImage(collection, slide).getView();

            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return slidesData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private class Slide {
        protected ViewGroup view;
        public Slide(ViewGroup parent, int layout) {
            LayoutInflater lif = ComitiumNews.theApp.getLayoutInflater();
            // Inflates with the parent for layout parameters but without attaching, since
            // instantiateItem adds the view itself.
            this.view = (ViewGroup) lif.inflate(layout, parent, false);
        }
        public ViewGroup getView() { return this.view; }
    }

    private class SlideImage extends Slide {

        public SlideImage(ViewGroup parent, JsonObject data) {
            super(parent, R.layout.tour_slide_image);

            String title = JsonUtils.getString(data, "title");
            String subtitle = JsonUtils.getString(data, "description");

            String imageData = JsonUtils.getString(data, "image");

            Drawable image = ComitiumNews.appConfig.imageFromValue(imageData);

            ((TextView)this.view.findViewById(R.id.slide_title)).setText(title);
            ((TextView)this.view.findViewById(R.id.slide_subtitle)).setText(subtitle);
            ((ImageView)this.view.findViewById(R.id.slide_image)).setImageDrawable(image);

            // Only a width above 0 overrides the layout's own width: 120 becomes
            // getPixelsFromDps(120) pixels.
            int imgW = JsonUtils.getInt(data, "imageWidth");
            if (imgW > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.view.findViewById(R.id.slide_image).getLayoutParams();
                layoutParams.width = PageEngine.getPixelsFromDps(imgW);
                this.view.findViewById(R.id.slide_image).setLayoutParams(layoutParams);
            }

            boolean showButton = JsonUtils.getBoolean(data, "showButton");
            if (showButton) {
                this.view.findViewById(R.id.slide_btn_home).setVisibility(View.VISIBLE);
                String btnTitle = JsonUtils.getString(data, "buttonTitle");
                ((Button)this.view.findViewById(R.id.slide_btn_home)).setText(btnTitle);
                this.view.findViewById(R.id.slide_btn_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag is set in the session before the jump to HOME, which receives a
                        // clone of this page's context.
                        AppSession.current().setParam("P:TourDone", "done");
                        ComitiumNews.theApp.getPages().jumpToPage("HOME", _context.clone(), PageEngine.TRANS_ADVANCE, PageEngine.TRANS_BACK, true);
                    }
                });
            }
        }
    }

    @Override
    public PageFactory getPageFactory() {
        return new PageFactory() {
            @Override
            public Page newPage() {
                return new PageTour();
            }
        };
    }
    @Override
    public void onShowPage() {

    }

    @Override
    public void onEnterPage(PageContext context) {
        // Defaults to 0, the first slide, when the context has no pagerPosition.
        pagerPosition = context.intParamByName("pagerPosition", 0);
        slidesData = ComitiumNews.appConfig.arrayForKey("tour.content");

        pager = new ViewPager(getContext());
        adapter = new CustomPagerAdapter(getContext());
        pager.setAdapter(adapter);
        RelativeLayout.LayoutParams paramsPager = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentView.addView(pager, paramsPager);

        pageIndicator = new CirclePageIndicator(getContext());
        pageIndicator.setViewPager(pager);
        float density = ComitiumNews.theApp.getResources().getDisplayMetrics().density;
        // Both dot radii are 5 dp scaled by screen density, so a density of 2 gives 10 px.
        pageIndicator.setRadius(5 * density);
        pageIndicator.setOnRadius(5 * density);
        pageIndicator.setPageColor(0xFF949494);
        pageIndicator.setFillColor(0xFF000000);
        pageIndicator.setPadding(0, PageEngine.getPixelsFromDps(5), 0, PageEngine.getPixelsFromDps(5));

        RelativeLayout.LayoutParams paramsIndicator = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsIndicator.bottomMargin = PageEngine.getPixelsFromDps(30);
        paramsIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsIndicator.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.contentView.addView(pageIndicator, paramsIndicator);

        // Position 0 is the pager's default, so only a later slide needs the jump, done without
        // animation.
        if(pagerPosition > 0)
            pager.setCurrentItem(pagerPosition, false);

        // The listener is registered on the indicator that setViewPager tied to the pager, and it
        // records each selected slide for onLeavePage.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                Log.d("ComitiumNews", "Pager position: " + pagerPosition);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public PageContext onLeavePage(String target)
    {
        // Saves the last selected slide so onEnterPage can restore it.
        return new PageContext().addParam("pagerPosition", pagerPosition);
    }

}
