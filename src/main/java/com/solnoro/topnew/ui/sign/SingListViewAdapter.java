/*
 * Binds sign-in reward entities to list rows showing name, image, counts, validity and a grid of
 * markers, one per required sign-in, with the first signnum markers ticked. Each row is built from
 * scratch in getView from the entity at its position. Tapping a row opens SignDetailsActivity with
 * the entity as the "bean" extra, which that screen reads to fill itself.
 */
package com.solnoro.topnew.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.BaseAdapter;
import com.solnoro.topnew.adapter.FootAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.Foot;
import com.solnoro.topnew.entity.SingListItemEntity;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SingListViewAdapter extends BaseAdapter<SingListItemEntity> {

    /**
     * Holds the marker list of the row bound most recently; each getView call replaces it.
     */
    List<Foot> footList;
    int starNum;

    public SingListViewAdapter(Context activity, List<SingListItemEntity> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call; convertView is not used.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.sing_list_item_layout, null);
        TextView qd_list_item_name = (TextView) view
                .findViewById(R.id.qd_list_item_name);
        ImageView qd_list_item_img = (ImageView) view
                .findViewById(R.id.qd_list_item_img);
        TextView qd_list_item_num = (TextView) view
                .findViewById(R.id.qd_list_item_num);
        TextView qd_list_item_data = (TextView) view
                .findViewById(R.id.qd_list_item_data);
        TextView saleNum = (TextView) view.findViewById(R.id.saleNum);
        TextView signNum = (TextView) view.findViewById(R.id.signNum001);
        final GridView gridView = (GridView) view.findViewById(R.id.signGrid);
        final SingListItemEntity bean = this.getItem(position);
        qd_list_item_name.setText(bean.getRewardname());
        // With no image path, the default background is shown and no load is started.
        if (StringUtils.isNullOrEmpty(bean.getRewardimage()) == false) {
            String url = "http://www.travel-sign.example" + bean.getRewardimage();
            BaseApplication.mApplication.imageLoader.displayImage(url,
                    qd_list_item_img);
        } else {
            qd_list_item_img.setBackgroundResource(R.drawable.bg_default);
        }
        // 以下的rewardnum 组要是用于控制是需要多少个

        signNum.setText("已经签到" + bean.getSignnum() + "次");
        saleNum.setText("[限量" + bean.getCountnum() + "张]");
        qd_list_item_num.setText(bean.getRewardnum());
        // This range starts from addtime, not the start time; each string keeps its first ten
        // characters and a shorter one throws StringIndexOutOfBoundsException.
        qd_list_item_data.setText("有效期:"
                + bean.getAddtime().subSequence(0, 10) + "~"
                + bean.getEndtime().subSequence(0, 10));
        // A required count of "0" hides the grid, and the loop below then builds no markers.
        if (bean.getRewardnum().equals("0")) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        List<Foot> list = new ArrayList<Foot>();

        // Integer.valueOf throws NumberFormatException if rewardnum is not a decimal integer;
        // rewardnum "5" yields five unticked markers.
        for (int i = 0; i < Integer.valueOf(bean.getRewardnum()); i++) {
            Foot item = new Foot();
            item.setId(bean.getId());
            item.setSelect(false);
            list.add(item);
        }

        // The count check is part of the loop condition, so when signnum exceeds rewardnum nothing
        // is ticked and no index passes the list size: rewardnum "5" with signnum 3 ticks the
        // first three markers, with signnum 7 it ticks none.
        for (int i = 0; bean.getSignnum() <= Integer
                .valueOf(bean.getRewardnum()) && i < bean.getSignnum(); i++) {
            list.get(i).setSelect(true);
        }
        footList = list;
        FootAdapter adapter = new FootAdapter(mActivity, list);
        gridView.setAdapter(adapter);
        BaseActivity.setGridViewHeightBasedOnChildren(gridView, 10);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "rewardid" extra is sent as well, though SignDetailsActivity reads only
                // "bean".
                mContext.startActivity(new Intent(mContext,
                        SignDetailsActivity.class).putExtra("rewardid",
                        bean.getId()).putExtra("bean", bean));
            }
        });
        return view;
    }
}
