/*
 * Shows a swipeable pager over the image strings passed in the "imagelist" extra, opening at the
 * index given in "lastPositon". The title shows the current position as "n/total". On each page
 * change, the image view of the page just left is found by its tag and its screen size is reset. A
 * tap with almost no horizontal travel closes the screen. It is caught in dispatchTouchEvent,
 * which still passes every event on to the pager.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.ImageBigAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.widget.DragImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图片ViewPage
 */
public class ImageViewPageActivity extends BaseActivity {
    private RelativeLayout layout;
    private ImageView  img_layout;
    private ViewPager viewPage;
    private ImageBigAdapter adapter;
    /**
     * Index of the page shown before the latest change. It starts at 0 and is updated only in
     * onPageSelected.
     */
    private int lastPositon;
    private float start_mapX,end_mapX,start_mapY,end_mapY;
    private int index;
    /**
     * The literal keys "lastPositon" and "imagelist" read in onCreate match TAG and TAG_IMAGELIST.
     */
    public static final String TAG_IMAGE = "image";
    public static final String TAG_IMAGELIST = "imagelist";
    public static final String TAG = "lastPositon";
    List<String> imageList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_imagebigviewpage);
        index=getIntent().getExtras().getInt("lastPositon");
        imageList=getIntent().getStringArrayListExtra("imagelist");
        // The title starts as "1/N". For a starting index of 2, setCurrentItem later fires
        // onPageSelected and changes it to "3/N"; index 0 keeps "1/N".
        setTitle("1/"+imageList.size());
        setTitleBarHide();
        initView();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.layout);
        img_layout = (ImageView) findViewById(R.id.img_layout);
        viewPage = (ViewPager) findViewById(R.id.imageBig_viewpage);
        adapter=new ImageBigAdapter(imageList,this);
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (index != lastPositon) {
                    // Looks up the previous page's view by its tag, the image string at
                    // lastPositon.
                    DragImageView img = (DragImageView) viewPage
                            .findViewWithTag(imageList.get(lastPositon));
                    if (null != img && img.getDrawable() != null) {

                        // The reset size is the display height minus state_height by the full
                        // display width.
                        img.setScreen_H(displayHeight - state_height);
                        img.setScreen_W(displayWidth);
                    }
                    lastPositon = index;
                    setTitle((lastPositon + 1)+"/"+imageList.size());
                }
                Log.i("-----", "1");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("-----", "2");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("-----", "3");
            }
        });
        viewPage.setCurrentItem(index);//跳转到当前点击的点
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the x coordinate is recorded, so vertical movement is ignored when deciding whether
        // a touch was a tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("---------", "点");
            start_mapX =  event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            end_mapX =  event.getX();
            // Example: down at x = 100 and up at x = 105 gives 5 < 10, so the screen closes. A
            // swipe to x = 300 gives 200 and only changes the page.
            if (Math.abs(end_mapX -start_mapX ) < 10){
                finish();
            }
        }
        if (event.getAction() ==MotionEvent.ACTION_MOVE) {
            Log.i("---------", "移动");
        }
        // Returning the superclass result keeps the pager receiving every touch, including the one
        // that closes the screen.
        return super.dispatchTouchEvent(event);
    }
}
