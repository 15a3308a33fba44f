/*
 * Shows a full-screen, swipeable viewer for one or more images that arrive in a single intent
 * extra joined by "###", and, when the caller allows it, lets the user delete images before
 * leaving. onCreate splits the extra into imageUrls and keeps a fixed copy in originalUrls.
 * setupViewPager rebuilds the pager from imageUrls each time that list changes. Each deletion
 * records the image's position in originalUrls. Every exit (close button, back key, tapping an
 * image, deleting the last image) goes through finishWithResult, which returns those positions as
 * a comma-separated string under the "delete" extra.
 */
package com.bokecc.chatroom.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.CCPhotoView;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片详情页
 */
public class ImageDetailsActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int RESULT_CLOSE = 10056;
    /**
     * Result code set by finishWithResult on every exit path, whether or not any image was
     * deleted; callers read the "delete" extra to learn what changed.
     */
    public static final int RESULT_DELETE = 10057;
    private ImageView deleteButton;
    private RelativeLayout titleBar;
    private TextView titleNumber;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Images still shown, in pager order. The list shrinks as images are deleted and backs the
     * adapter's count and pages.
     */
    private ArrayList<String> imageUrls;
    /**
     * Copy of the initial list that is never changed, so deleted positions are reported against
     * the order the caller sent even after earlier removals have shifted imageUrls.
     */
    private ArrayList<String> originalUrls = new ArrayList<>();
    /**
     * Positions in originalUrls of the deleted images, in deletion order.
     */
    private List<Integer> deletedIndexes = new ArrayList<>();
    /**
     * Page to open first, taken from the "index" extra; it is ignored when it is not below the
     * image count.
     */
    private int startIndex = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body; the same guard opens every method in these files.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 244, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Any exception thrown while dispatching the touch is printed, and the event is reported
        // as unhandled rather than crashing the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 241, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_chat_image_details_activity);
        // Color 0 makes the status bar fully transparent; the title bar padding set below keeps
        // the controls clear of it.
        setStatusBarColor2(0);
        // 获取图片地址
        String imagePath = getIntent().getStringExtra("imageUrl");
        boolean hasDelete = getIntent().getBooleanExtra("hasDelete", false);
        startIndex = getIntent().getIntExtra("index", 0);
        // A missing or empty image extra leaves nothing to show, so the screen closes at once
        // without setting a result.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        titleBar = (RelativeLayout) findViewById(R.id.cc_chat_rl_image_details_title_bar);
        titleNumber = (TextView) findViewById(R.id.cc_chat_tv_image_details_title_number);
        // Pushes the title bar down by a status-bar-sized gap.
        titleBar.setPadding(0, (int) getTitleBarPaddingTop(), 0, 0);
        deleteButton = (ImageView) findViewById(R.id.cc_chat_iv_image_details_delete);
        // The extra holds one or more URLs joined by "###"; for example "a.jpg###b.jpg" yields two
        // pages. Wrapping the result in a new ArrayList makes it resizable, so deleteCurrentImage
        // can remove entries from it.
        imageUrls = new ArrayList<>(Arrays.asList(imagePath.split("###")));
        originalUrls.addAll(imageUrls);
        // The delete button is made visible and wired up only when hasDelete is true.
        if (hasDelete) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ImageDetailsActivity.this.deleteCurrentImage();
                }
            });
        }
        viewPager = (ViewPager) findViewById(R.id.cc_chat_vp_image_details);
        setupViewPager();
        // An out-of-range start index is skipped, leaving the first page selected; errors from
        // setCurrentItem are printed and ignored.
        if (startIndex < imageUrls.size()) {
            try {
                viewPager.setCurrentItem(startIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.cc_chat_iv_image_details_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 250, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ImageDetailsActivity.this.finishWithResult();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 246, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The back key closes through finishWithResult so that deletions are still reported;
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Joins the deleted positions with commas, so [2, 0] becomes "2,0"; with no deletions the
        // extra is an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.deletedIndexes.size(); i++) {
            sb.append("" + this.deletedIndexes.get(i));
            if (i < this.deletedIndexes.size() - 1) {
                sb.append(",");
            }
        }
        Intent result = new Intent();
        result.putExtra("delete", sb.toString());
        setResult(RESULT_DELETE, result);
        finish();
    }

    private void deleteCurrentImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the page being shown, records where it sat in the caller's original list, and
        // rebuilds the pager.
        if (this.deletedIndexes != null) {
            int index = this.viewPager.getCurrentItem();
            // Stops when the current item is past the end of the list.
            if (this.imageUrls.size() <= index) {
                return;
            }
            String toDelete = this.imageUrls.get(index);
            this.imageUrls.remove(index);
            // indexOf finds the first equal URL in originalUrls, so the reported position follows
            // the caller's order, not the shrunk list. For originals [a,b,c], deleting b and then
            // c reports 1 and then 2, even though c was at index 1 when it was removed.
            this.deletedIndexes.add(Integer.valueOf(this.originalUrls.indexOf(toDelete)));
            // Deleting the last remaining image leaves nothing to show, so the screen closes with
            // the result.
            if (this.imageUrls.size() == 0) {
                finishWithResult();
                return;
            }
            // Installs a new adapter so the page views match the shortened list.
            setupViewPager();
            // Stays at the same position, which now shows the image that followed the deleted one.
            if (index < this.imageUrls.size()) {
                this.viewPager.setCurrentItem(index);
                return;
            }
            // The deleted image was the last one, so the new last page is selected and the title
            // is set to N/N directly; for example, deleting the 4th of 4 shows 3/3.
            this.viewPager.setCurrentItem(this.imageUrls.size() - 1);
            this.titleNumber.setText(this.imageUrls.size() + "/" + this.imageUrls.size());
        }
    }

    private double getTitleBarPaddingTop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Double.TYPE);
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        // Converts 25dp to pixels and rounds up: density 3.0 gives 75px, and density 2.75 gives
        // ceil(68.75) = 69px.
        float scale = getResources().getDisplayMetrics().density;
        return Math.ceil(25.0f * scale);
    }

    private void setupViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call creates a new adapter, which reads imageUrls live for its count and its pages.
        this.pagerAdapter = new PagerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Integer.TYPE);
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : ImageDetailsActivity.this.imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page is keyed by its own root view, since instantiateItem returns the view
                // it added.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 252, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                // Inflates one page, loads its URL into the zoomable photo view capped at 4x, and
                // attaches the page to the container.
                View view = View.inflate(ImageDetailsActivity.this, R.layout.cc_chat_image_details_item_view, null);
                PhotoView photoView = (CCPhotoView) view.findViewById(R.id.cc_chat_photo_view);
                photoView.setMaximumScale(4.0f);
                String imageUrl = ImageDetailsActivity.this.imageUrls.get(position);
                // An empty URL leaves the page blank instead of being passed to Glide.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(ImageDetailsActivity.this).load(imageUrl).into(photoView);
                }
                // Tapping an image closes the screen with the deletion result, like the close
                // button and the back key.
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 254, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ImageDetailsActivity.this.finishWithResult();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 253, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removes only views, matching what instantiateItem returns.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
        // The title starts at 1/N for the new adapter; onPageSelected keeps it in step after that.
        this.titleNumber.setText("1/" + this.imageUrls.size());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(arg0)}, this, changeQuickRedirect, false, 255, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Pager positions are zero-based, so position 0 of 5 shows "1/5".
                ImageDetailsActivity.this.titleNumber.setText((arg0 + 1) + "/" + ImageDetailsActivity.this.imageUrls.size());
            }
        });
    }

    public void setStatusBarColor2(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 247, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the status bar color needs API 21 or later; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            getWindow().setStatusBarColor(color);
        }
    }
}
