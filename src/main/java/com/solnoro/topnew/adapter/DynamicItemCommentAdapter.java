/*
 * Renders each DynamicCommentBean as one line of colored text. Level "1" comments read
 * "user:content", and level "2" replies read "user 回复 replyname:content", with
 * ForegroundColorSpans in txt_app_color over parts of that text. Every call inflates a new row.
 * The TextView height comes from a line count estimated by GetTextViewHeight, which casts mContext
 * to Activity.
 */
package com.solnoro.topnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.DynamicCommentBean;

import java.util.List;

public class DynamicItemCommentAdapter extends BaseAdapter<DynamicCommentBean> {

	public DynamicItemCommentAdapter(Context activity,List<DynamicCommentBean> list) {
		super(activity,list);
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		// A fresh row is inflated on each call and the incoming convertView is ignored, so nothing
		// from a previous bean carries over.
		Holder holder = new Holder();
		convertView  = LayoutInflater.from(mContext).inflate(R.layout.layout_commentitem, null);
		holder.txt = (TextView) convertView.findViewById(R.id.userName);
		convertView.setTag(holder);
		final DynamicCommentBean bean = getItem(position);
		// Levels other than "1" and "2" leave the text as the layout defines it.
		if(bean.getLevel().equals("1")){
			String content = bean.getUsername()+":"+bean.getContent();
			SpannableString spanString = new SpannableString(content);
	        ForegroundColorSpan span = new ForegroundColorSpan(holder.txt.getResources().getColor(R.color.txt_app_color));  
	        // The span starts just after the first colon, so only the content is colored; for
	        // "u:hi" that is indices 2 to 4.
	        spanString.setSpan(span, (content.indexOf(":") + 1), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.txt.setText(spanString);
			// The height is the line height multiplied by the estimated line count, which
			// overrides the TextView's own measurement.
			holder.txt.setHeight(holder.txt.getLineHeight()*GetTextViewHeight(holder.txt, holder.txt.getText().toString()));
		}else if(bean.getLevel().equals("2")){
			String titleName = bean.getUsername()+" 回复 "+bean.getReplyname()+":"+bean.getContent();
			SpannableString spanString = new SpannableString(titleName);
	        ForegroundColorSpan span = new ForegroundColorSpan(holder.txt.getResources().getColor(R.color.txt_app_color));  
	        // Colors the three characters right after the username, which are the space and the
	        // two-character reply word; for username "u" that is indices 1 to 4.
	        spanString.setSpan(span, bean.getUsername().length(), (bean.getUsername().length()+3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
			String text = spanString.toString();
			Log.e("text", spanString.toString());
			// textContent is the same object as spanString, so the second span is added alongside
			// the first rather than replacing it.
			SpannableString textContent = spanString;
	        ForegroundColorSpan textspan = new ForegroundColorSpan(holder.txt.getResources().getColor(R.color.txt_app_color));  
			Log.e("text", text.indexOf(":") + "");
			// indexOf finds the first colon in the whole string, so a colon inside username or
			// replyname moves the start of the colored content range.
			textContent.setSpan(textspan, text.indexOf(":") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.txt.setText(textContent);
			holder.txt.setHeight(holder.txt.getLineHeight()*GetTextViewHeight(holder.txt, holder.txt.getText().toString()));
		}
		
		return convertView;
	}

	class Holder{
		TextView txt;
	}
	
	/**
	 * Treats every character as textSize × textScaleX pixels wide, with screen width minus 75 px
	 * as the usable line width. Example: with a 1080 px screen and 40 px characters, the usable
	 * width is 1005 px and line_num is 25.125. A 60-character string is then 2400 px wide, and
	 * since 2400 % 25.125 is not 0, the result is (int)(60 / 25.125) + 1 = 3.
	 */
	public int GetTextViewHeight(TextView v, String str) {//str代表字符串的内容
		int str_lenth = str.length();// 字符串的长度
		//获取屏幕尺寸
		float screenW = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		float w_lenth = (v.getTextSize() * v.getTextScaleX());// 每个 字体的长度 
		
		float line_num=((screenW-75)/w_lenth);// 每行可以显示的字符数
		
		float str_width = str_lenth * w_lenth;
		int textView_line;
		if (str_width>screenW-75) {// 多行
			if(str_width%line_num==0){//刚好整除
				textView_line = (int) (str_lenth/line_num);
				Log.e("刚好整除:", textView_line+"");
			}else{//有余数
				textView_line = (int) (str_lenth/line_num) + 1;
				Log.e("有余数:", textView_line+"");
			}
		} else {// 单行
			// In the single-line case, the character count is compared against the usable pixel
			// width, so the result is 1 for any count below that width and 0 otherwise.
			if(str_lenth<screenW-75){
				textView_line = 1;
				Log.e("小于:", textView_line+"");
			}else{
				textView_line = 0;
			}
			
		}
		 return textView_line;
	}
}
